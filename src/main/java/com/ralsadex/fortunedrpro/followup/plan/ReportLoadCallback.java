/*
 * Fills the report picker list from a load result. A result of 200 with at least one template
 * stores the templates and sets a new CiteListAdapter. A result of 200 with no templates, or a
 * result of 201, shows the failure view. A result of 500 also shows a toast. Any other result
 * changes nothing and leaves the loading indicator up.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.adapter.CiteListAdapter;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.fortunedrpro.followup.DoctorService.OnGroupsLoaded;

import java.util.List;

class ReportLoadCallback implements OnGroupsLoaded {
    final ReportActivityForTemplate reportActivity;

    ReportLoadCallback(ReportActivityForTemplate reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override
    public void onResult(Integer result, List<ReportBean> templates) {
        if(result==200){
            reportActivity.hideLoading();
            // This path does not change loadingFailView's visibility.
            if(templates!=null&&templates.size()>=1){
                reportActivity.reports = templates;
                CiteListAdapter citeListAdapter = new CiteListAdapter(reportActivity, reportActivity.reports);
                reportActivity.listView.setAdapter(citeListAdapter);
            }
            else{
                reportActivity.loadingFailView.setVisibility(View.VISIBLE);
            }
        }
        else if(result==201){
            reportActivity.hideLoading();
            reportActivity.loadingFailView.setVisibility(View.VISIBLE);
        }
        else if(result==500){
            reportActivity.hideLoading();
            reportActivity.loadingFailView.setVisibility(View.VISIBLE);
            Toast.makeText(reportActivity, "访问服务失败", Toast.LENGTH_SHORT).show();
        }
    }
}
