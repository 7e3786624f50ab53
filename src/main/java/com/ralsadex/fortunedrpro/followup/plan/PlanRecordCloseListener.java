/*
 * Closes the plan list by finishing its activity.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class PlanRecordCloseListener implements View.OnClickListener {
    final PlanRecordActivity activity;

    PlanRecordCloseListener(PlanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
