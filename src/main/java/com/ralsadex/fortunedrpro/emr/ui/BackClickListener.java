/*
 * Closes the hosting activity when the back button in the disease search header is tapped, which
 * ends the search screen.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DiseaseSearchFragment fragment;

    BackClickListener(DiseaseSearchFragment diseasesearchfragment)
    {
        super();
        fragment = diseasesearchfragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
