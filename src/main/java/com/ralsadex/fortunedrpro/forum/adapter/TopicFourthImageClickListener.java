/*
 * Opens the fourth content image of a topic row. It reads the position from the holder's postInfo
 * tag, makes that topic the adapter's current item, and opens image 3 when that entry is present
 * and the topic's invisible value is 0.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;

class TopicFourthImageClickListener implements View.OnClickListener{
    final BoardTopicAdapter adapter;
    final BoardTopicAdapter.TopicViewHolder holder;

    TopicFourthImageClickListener(BoardTopicAdapter currentAdapter, BoardTopicAdapter.TopicViewHolder topicHolder){
        adapter = currentAdapter;
        holder = topicHolder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, because the holder's view may have been rebound to
        // another row since this listener was made.
        int pos = (Integer) holder.postInfo.getTag();
        adapter.currentItem = adapter.items.get(pos);
        // A null or empty fourth entry ends the click before anything is opened.
        if ((adapter.currentItem.getImages()[3] == null)||(adapter.currentItem.getImages()[3].equals(""))) {
            return;
        }
        // Only an invisible value of 0 opens the image, and any other value leaves the click with
        // no effect.
        if(adapter.currentItem.getInvisible() == 0){
            ForumNavigator.openImage(adapter.context, adapter.currentItem.getImages()[3].imgPath);
        }
    }
}
