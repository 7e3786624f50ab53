/*
 * Handles clicks on the disease screen's title-bar back button by finishing the activity that
 * hosts the given fragment.
 */
package com.ralsadex.fortunedrpro.info;

import android.view.View;

class DiseaseBackListener implements View.OnClickListener
{
    final DiseaseInfoFragment fragment;

    DiseaseBackListener(DiseaseInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }

}
