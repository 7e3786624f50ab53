/*
 * Handles a report list load for ReportLibActivity. Statuses 200, 201 and 500 each hide the
 * loading indicator. Status 200 with rows replaces activity.reports and sets a new
 * CiteListAdapter; an empty or null list and statuses 201 and 500 show the failure view instead.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.CiteListAdapter;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;

import java.util.List;

class ReportsLoadCallback implements DoctorService.OnRecordsLoaded {
    final ReportLibActivity activity;

    ReportsLoadCallback(ReportLibActivity reportLibActivity) {
        activity = reportLibActivity;
    }

    @Override
    public void onResult(Integer status, List<ReportBean> list) {
        if (status.intValue() == 200) {
            activity.hideLoading();
            if (list != null && list.size() > 0) {
                // reports is replaced together with the adapter because ReportItemClickListener2
                // indexes reports by row position.
                activity.reports = list;
                CiteListAdapter adapter = new CiteListAdapter(activity, activity.reports);
                activity.listView.setAdapter(adapter);
            } else {
                activity.loadingFailView.setVisibility(View.VISIBLE);
            }
        } else if (status.intValue() == 201) {
            activity.hideLoading();
            activity.loadingFailView.setVisibility(View.VISIBLE);
        } else if (status.intValue() == 500) {
            activity.hideLoading();
            activity.loadingFailView.setVisibility(View.VISIBLE);
            // Only status 500 also shows a toast.
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        }
    }
}
