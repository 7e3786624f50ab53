package com.ralsadex.fortunedrpro.forum.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;

/**
 * Opens the fourth content image of the clicked row's topic. It does so only when that topic's
 * invisible value is 0.
 */
class MyTopicFourthImageClickListener implements View.OnClickListener
{
    final MyTopicAdapter adapter;
    final com.ralsadex.fortunedrpro.forum.adapter.MyTopicAdapter.ViewHolder holder;
    
    MyTopicFourthImageClickListener(MyTopicAdapter mytopicadapter, com.ralsadex.fortunedrpro.forum.adapter.MyTopicAdapter.ViewHolder viewholder)
    {
        super();
        adapter = mytopicadapter;
        holder = viewholder;
    }

    public void onClick(View v)
    {
        int position;
        // The position comes from infoText's tag as set by the latest bind, so a recycled row maps
        // to the topic it now shows.
        position = ((Integer)holder.infoText.getTag()).intValue();
        adapter.currentTopic = adapter.topics.get(position);
        
        if(adapter.currentTopic.getImages()[3] != null && !adapter.currentTopic.getImages()[3].equals(""))
            if(adapter.currentTopic.getInvisible() == 0)
                ForumNavigator.openImage(adapter.context, adapter.currentTopic.getImages()[3].imgPath);
    }
}
