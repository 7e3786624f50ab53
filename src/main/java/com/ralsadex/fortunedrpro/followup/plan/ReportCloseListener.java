/*
 * Closes the report picker by finishing its activity.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class ReportCloseListener implements View.OnClickListener {
    final ReportActivityForTemplate reportActivity;

    ReportCloseListener(ReportActivityForTemplate reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override
    public void onClick(View v) {
        reportActivity.finish();
    }
}
