/*
 * Opens ReportDetialWebView for the tapped report of MyReportListActivity, passing the ReportBean
 * and its surveyId as extras.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ReportItemClickListener3 implements AdapterView.OnItemClickListener {
    final MyReportListActivity owner;

    ReportItemClickListener3(MyReportListActivity activity) {
        owner = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner, ReportDetialWebView.class);
        intent.putExtra("ReportBean", owner.reports.get(position));
        intent.putExtra("surveyId", owner.reports.get(position).surveyId);
        // Started for a result with request code 100, distinct from the 101 used when opening
        // ReportLibActivity.
        owner.startActivityForResult(intent, 100);
    }
}
