/*
 * Dialog confirm handler that shows the loading indicator, then asks the screen's followUpLoader
 * to load progress for its surveyId, with AddToSurveyResultHandler receiving the result.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.DialogInterface;

class AddToSurveyConfirmListener implements android.content.DialogInterface.OnClickListener {
    final AddToSurveyClickListener owner;

    AddToSurveyConfirmListener(AddToSurveyClickListener addToSurveyClickListener) {
        owner = addToSurveyClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Shown before the call so that the result handler's hideLoading has something to hide.
        owner.owner.showLoading();
        owner.owner.followUpLoader.loadProgress(owner.owner.surveyId, 0, new AddToSurveyResultHandler(this));
    }
}
