/*
 * Receives the status of the add-to-survey request and updates the ReportDetialWebView, reached
 * through owner.owner.owner. Statuses 200, 201 and 500 each hide the loading indicator and show a
 * toast, and only 200 also closes the screen.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;

class AddToSurveyResultHandler implements DoctorService.OnProgressUpdated {
    final AddToSurveyConfirmListener owner;

    AddToSurveyResultHandler(AddToSurveyConfirmListener addToSurveyConfirmListener) {
        owner = addToSurveyConfirmListener;
    }

    @Override
    public void onResult(Integer status, int recordCount) {
        if (status.intValue() == 200) {
            owner.owner.owner.hideLoading();
            Toast.makeText(owner.owner.owner, "", Toast.LENGTH_SHORT).show();
            // Closing the screen only after success keeps the user on the detail view when the
            // request fails.
            owner.owner.owner.finish();
        } else if (status.intValue() == 201) {
            owner.owner.owner.hideLoading();
            Toast.makeText(owner.owner.owner, "", Toast.LENGTH_SHORT).show();
        } else if (status.intValue() == 500) {
            owner.owner.owner.hideLoading();
            Toast.makeText(owner.owner.owner, "", Toast.LENGTH_SHORT).show();
        }
    }
}
