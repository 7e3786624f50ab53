/*
 * Closes the hosting activity when the news detail title bar's back button is tapped.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

class NewsBackListener implements View.OnClickListener
{
    final NewsDetailFragment fragment;

    NewsBackListener(NewsDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
