package com.ralsadex.fortunedrpro.forum.adapter;

/**
 * Opens the third content image of the clicked row's topic.
 */
class MyTopicThirdImageClickListener extends MyTopicImageClickListener
{
    MyTopicThirdImageClickListener(MyTopicAdapter adapter, MyTopicAdapter.ViewHolder holder)
    {
        super(adapter, holder, 2);
    }
}
