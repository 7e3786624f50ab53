/*
 * Click handler that closes the activity hosting the given EditPlanFragment by calling finish on
 * that activity.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
    final EditPlanFragment owner;

    ActivityFinishClickListener(EditPlanFragment editPlanFragment) {
        owner = editPlanFragment;
    }

    @Override
    public void onClick(View view) {
        owner.getActivity().finish();
    }
}
