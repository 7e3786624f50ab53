/*
 * Opens the report detail screen for the tapped row of ReportLibActivity, passing the whole
 * ReportBean and its id as surveyId, and waits for a result with request code 1003.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ReportItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
    final ReportLibActivity activity;

    ReportItemClickListener2(ReportLibActivity reportLibActivity) {
        activity = reportLibActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ReportDetialWebView.class);
        // position indexes activity.reports directly, so the adapter must be built from that same
        // list, as the load callbacks do.
        intent.putExtra("ReportBean", activity.reports.get(position));
        intent.putExtra("surveyId", activity.reports.get(position).id);
        activity.startActivityForResult(intent, 1003);
    }
}
