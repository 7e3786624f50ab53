/*
 * Opens ReportLibActivity from MyReportListActivity for a result, using request code 101 so it is
 * distinct from the detail screen's 100.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.Intent;
import android.view.View;

class ReportLibClickListener implements View.OnClickListener {
    final MyReportListActivity owner;

    ReportLibClickListener(MyReportListActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, ReportLibActivity.class);
        owner.startActivityForResult(intent, 101);
    }
}
