/*
 * Opens the edit screen for this plan for a result, passing mode 1 with the current record and
 * ids; PlanDetailFragment.onActivityResult reads the edited record back.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

class PlanDetailSendListener implements View.OnClickListener {
    final PlanDetailFragment fragment;

    PlanDetailSendListener(PlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FollowupNavigator.startPlanActivityForResult(fragment, fragment.userId, fragment.consultId, fragment.planInfo,1);
    }
}
