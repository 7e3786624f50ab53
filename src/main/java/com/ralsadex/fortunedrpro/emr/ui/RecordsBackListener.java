package com.ralsadex.fortunedrpro.emr.ui;

import android.view.View;

/**
 * Header back action for EMRRecordsFrg; it finishes the hosting activity.
 */
class RecordsBackListener implements View.OnClickListener
{
    final EMRRecordsFrg owner;

    RecordsBackListener(EMRRecordsFrg owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.getActivity().finish();        
    }
    
}
