/*
 * Closes the search screen by finishing the hosting activity when the header's left button is
 * tapped.
 */
package com.ralsadex.fortunedrpro.info;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final SearchFragment fragment;

    CloseClickListener(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
