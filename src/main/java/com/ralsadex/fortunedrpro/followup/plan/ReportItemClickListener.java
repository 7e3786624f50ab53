/*
 * Passes the tapped row's position to returnReport, which handles the choice.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.AdapterView;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ReportActivityForTemplate reportActivity;

    ReportItemClickListener(ReportActivityForTemplate reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        reportActivity.returnReport(position);
    }
}
