/*
 * Closes MyReportListActivity through its finishWithResult method when the view is clicked.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class ReportListRefreshClickListener implements View.OnClickListener {
    final MyReportListActivity owner;

    ReportListRefreshClickListener(MyReportListActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        owner.finishWithResult();
    }
}
