/*
 * Closes the hosting activity when the back button of the new-topic screen's title bar is tapped.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

class SendTopicBackListener implements View.OnClickListener
{
    final SendTopicFragment fragment;

    SendTopicBackListener(SendTopicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
