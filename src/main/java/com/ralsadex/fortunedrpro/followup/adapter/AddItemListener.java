/*
 * Click handler for a FollowUpAdapter row that passes the adapter's fragment and the row position
 * to FollowupNavigator.startReportForTemplate.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

class AddItemListener implements View.OnClickListener {
    final FollowUpAdapter adapter;
    /**
     * Fixed when the listener is built; getView creates a new listener with the current position
     * on each call.
     */
    final int position;

    AddItemListener(FollowUpAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        FollowupNavigator.startReportForTemplate(this.adapter.fragment, this.position);
    }
}
