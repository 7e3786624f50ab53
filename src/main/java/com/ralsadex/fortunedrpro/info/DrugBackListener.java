/*
 * Handles clicks on the drug screen's title-bar back button by finishing the activity that hosts
 * the given fragment.
 */
package com.ralsadex.fortunedrpro.info;

import android.view.View;

class DrugBackListener implements View.OnClickListener
{
    final DrugInfoFragment fragment;

    DrugBackListener(DrugInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }

}
