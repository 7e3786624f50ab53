/*
 * Closes the hosting activity when the comment screen's title bar back button is tapped.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

class ReplyBackListener implements View.OnClickListener
{
    final TopicReplyFragment fragment;

    ReplyBackListener(TopicReplyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
