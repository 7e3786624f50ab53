/*
 * Closes the hosting activity; TopicReplyFragment registers it as the back button listener through
 * TitleBarHelper.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

class ReplyCloseListener implements View.OnClickListener
{
    final TopicReplyFragment fragment;

    ReplyCloseListener(TopicReplyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
