/*
 * Click handler for a template row's add-report icon. It asks FollowupNavigator to start report
 * selection, passing the owning adapter's fragment and the row position captured when the row was
 * bound.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

class AddReportClickListener implements View.OnClickListener {
    final FollowUpEditAdapter owner;
    final int position;

    AddReportClickListener(FollowUpEditAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FollowupNavigator.startReportForTemplate(owner.fragment, position);
    }
}
