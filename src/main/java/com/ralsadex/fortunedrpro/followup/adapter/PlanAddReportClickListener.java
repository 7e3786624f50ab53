/*
 * Click handler for a plan row's add-report icon. It asks FollowupNavigator to start report
 * selection, passing the owning PlanEditAdapter's fragment and the row position captured at bind
 * time.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

class PlanAddReportClickListener implements View.OnClickListener {
    final PlanEditAdapter owner;
    final int position;

    PlanAddReportClickListener(PlanEditAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FollowupNavigator.startReportForTemplate(owner.fragment, position);
    }
}
