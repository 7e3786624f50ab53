package com.ralsadex.fortunedrpro.forum.adapter;

/**
 * Opens the fourth content image of the clicked row's topic.
 */
class MyTopicFourthImageClickListener extends MyTopicImageClickListener
{
    MyTopicFourthImageClickListener(MyTopicAdapter adapter, MyTopicAdapter.ViewHolder holder)
    {
        super(adapter, holder, 3);
    }
}
