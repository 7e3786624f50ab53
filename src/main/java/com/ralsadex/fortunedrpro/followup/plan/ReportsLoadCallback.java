package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.CiteListAdapter;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;

import java.util.List;

class ReportsLoadCallback implements DoctorService.OnRecordsLoaded {
    final ReportLibActivity activity;

    ReportsLoadCallback(ReportLibActivity reportlibactivity) {
        activity = reportlibactivity;
    }

    @Override
    public void onResult(Integer integer, List<ReportBean> list) {
        if (integer.intValue() == 200) {
            activity.hideLoading();
            if (list != null && list.size() > 0) {
                activity.reports = list;
                CiteListAdapter citelistadapter = new CiteListAdapter(activity, activity.reports);
                activity.listView.setAdapter(citelistadapter);
            } else {
                activity.loadingFailView.setVisibility(View.VISIBLE);
            }
        } else if (integer.intValue() == 201) {
            activity.hideLoading();
            activity.loadingFailView.setVisibility(View.VISIBLE);
        } else if (integer.intValue() == 500) {
            activity.hideLoading();
            activity.loadingFailView.setVisibility(View.VISIBLE);
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        }
    }
}
