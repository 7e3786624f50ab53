/*
 * Applies the report list loaded for MyReportListActivity. It either replaces the activity's
 * reports and adapter or shows the failure view, depending on the status and the list.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.CiteListAdapter;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;

import java.util.List;

class ReportListResultCallback implements DoctorService.OnGroupsLoaded {
    final MyReportListActivity owner;

    ReportListResultCallback(MyReportListActivity activity) {
        owner = activity;
    }

    @Override
    public void onResult(final Integer result, final List<ReportBean> entities) {
        if (result == 200) {
            owner.hideLoading();
            // A null or empty list is treated as a failure: the old reports and adapter are kept
            // and the failure view is shown.
            if (entities != null && entities.size() > 0) {
                owner.reports = entities;
                CiteListAdapter adapter = new CiteListAdapter(owner, owner.reports);
                owner.listView.setAdapter(adapter);
                owner.loadingFailView.setVisibility(View.GONE);
            } else {
                owner.loadingFailView.setVisibility(View.VISIBLE);
            }
        } else if (result == 201) {
            owner.hideLoading();
            owner.loadingFailView.setVisibility(View.VISIBLE);
        } else if (result == 500) {
            owner.hideLoading();
            owner.loadingFailView.setVisibility(View.VISIBLE);
            Toast.makeText(owner, "", Toast.LENGTH_SHORT).show();
        }
    }
}
