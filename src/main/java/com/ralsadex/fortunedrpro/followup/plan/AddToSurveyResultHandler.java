package com.ralsadex.fortunedrpro.followup.plan;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;

class AddToSurveyResultHandler implements DoctorService.OnProgressUpdated {
    final AddToSurveyConfirmListener owner;

    AddToSurveyResultHandler(AddToSurveyConfirmListener addtosurveyconfirmlistener) {
        owner = addtosurveyconfirmlistener;
    }

    @Override
    public void onResult(Integer integer, int i) {
        if (integer.intValue() == 200) {
            owner.owner.owner.hideLoading();
            Toast.makeText(owner.owner.owner, "", Toast.LENGTH_SHORT).show();
            owner.owner.owner.finish();
        } else if (integer.intValue() == 201) {
            owner.owner.owner.hideLoading();
            Toast.makeText(owner.owner.owner, "", Toast.LENGTH_SHORT).show();
        } else if (integer.intValue() == 500) {
            owner.owner.owner.hideLoading();
            Toast.makeText(owner.owner.owner, "", Toast.LENGTH_SHORT).show();
        }
    }
}
