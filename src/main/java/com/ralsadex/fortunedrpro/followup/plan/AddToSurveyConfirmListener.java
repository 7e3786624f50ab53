package com.ralsadex.fortunedrpro.followup.plan;

import android.content.DialogInterface;

class AddToSurveyConfirmListener implements android.content.DialogInterface.OnClickListener {
    final AddToSurveyClickListener owner;

    AddToSurveyConfirmListener(AddToSurveyClickListener addtosurveyclicklistener) {
        owner = addtosurveyclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.owner.showLoading();
        owner.owner.followUpLoader.loadProgress(owner.owner.surveyId, 0, new AddToSurveyResultHandler(this));
    }
}
