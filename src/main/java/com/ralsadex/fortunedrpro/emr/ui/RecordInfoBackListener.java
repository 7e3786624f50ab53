package com.ralsadex.fortunedrpro.emr.ui;

import android.view.View;

/**
 * Header back action for EMRHealthRecordFrg; it finishes the whole hosting activity.
 */
class RecordInfoBackListener implements View.OnClickListener
{
    final EMRHealthRecordFrg owner;

    RecordInfoBackListener(EMRHealthRecordFrg owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.getActivity().finish();        
    }
    
}
