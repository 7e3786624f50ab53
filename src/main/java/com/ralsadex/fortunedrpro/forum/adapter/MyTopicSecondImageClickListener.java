package com.ralsadex.fortunedrpro.forum.adapter;

/**
 * Opens the second content image of the clicked row's topic.
 */
class MyTopicSecondImageClickListener extends MyTopicImageClickListener
{
    MyTopicSecondImageClickListener(MyTopicAdapter adapter, MyTopicAdapter.ViewHolder holder)
    {
        super(adapter, holder, 1);
    }
}
