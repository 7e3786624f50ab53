/*
 * Opens the first picture of a ForumTopicAdapter row through ForumNavigator.openImage when that
 * picture's slot is tapped.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;

class FirstImageClickListener implements View.OnClickListener {
    final ForumTopicAdapter adapter;
    final ForumTopicAdapter.ViewHolder holder;

    FirstImageClickListener(ForumTopicAdapter forumTopicAdapter, ForumTopicAdapter.ViewHolder viewHolder) {
        adapter = forumTopicAdapter;
        holder = viewHolder;
    }

    public void onClick(View v) {
        int position;
        // The position comes from the info text tag, which getView rewrites on every bind, so a
        // recycled row resolves to the topic it shows now rather than the one it was built for.
        position = ((Integer) holder.infoText.getTag()).intValue();
        adapter.currentTopic = adapter.topics.get(position);

        if (adapter.currentTopic.getImages()[0] != null
                && !adapter.currentTopic.getImages()[0].equals(""))
            if (adapter.currentTopic.getInvisible() == 0) {
                ForumNavigator.openImage(adapter.context, adapter.currentTopic.getImages()[0].imgPath);
            }
    }
}
