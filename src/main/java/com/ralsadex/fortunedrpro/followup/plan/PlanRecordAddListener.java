/*
 * Opens the plan screen with no record and mode 0, the values for which EditPlanFragment shows its
 * add title and an empty form.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

class PlanRecordAddListener implements View.OnClickListener {
    final PlanRecordActivity activity;

    PlanRecordAddListener(PlanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FollowupNavigator.startPlanActivity(activity, activity.userId, activity.consultId, null, 0);
    }
}
