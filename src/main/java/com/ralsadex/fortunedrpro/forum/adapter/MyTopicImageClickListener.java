package com.ralsadex.fortunedrpro.forum.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;

/**
 * Opens one content image (by its index) of the clicked row's topic, as MyTopicFirstImageClickListener
 * does for the first. It does so only when that topic's invisible value is 0.
 */
class MyTopicImageClickListener implements View.OnClickListener
{
    final MyTopicAdapter adapter;
    final MyTopicAdapter.ViewHolder holder;
    final int index;

    MyTopicImageClickListener(MyTopicAdapter adapter, MyTopicAdapter.ViewHolder holder, int index)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.index = index;
    }

    public void onClick(View v)
    {
        // The position comes from infoText's tag as set by the latest bind.
        int position = ((Integer) holder.infoText.getTag()).intValue();
        adapter.currentTopic = adapter.topics.get(position);
        if (adapter.currentTopic.getImages()[index] != null && !adapter.currentTopic.getImages()[index].equals(""))
            if (adapter.currentTopic.getInvisible() == 0)
                ForumNavigator.openImage(adapter.context, adapter.currentTopic.getImages()[index].imgPath);
    }
}
