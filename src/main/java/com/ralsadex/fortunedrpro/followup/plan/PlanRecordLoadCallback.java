/*
 * Fills the plan list from a load result. A result of 200 with at least one record stores the
 * records, groups them by date, sets a new adapter and hides the failure view. A result of 200
 * with no records, or a result of 201, shows the failure view. A result of 500 also shows a toast.
 * Any other result changes nothing, and the loading indicator stays up.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.adapter.HistoryRecordAdapter;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;
import com.ralsadex.fortunedrpro.followup.DoctorService.OnEntitiesLoaded;

import java.util.List;

class PlanRecordLoadCallback implements OnEntitiesLoaded {
    final PlanRecordActivity activity;

    PlanRecordLoadCallback(PlanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Integer result, List<FollowUpRecord> entities) {
        // result must not be null, because comparing it with an int unboxes it.
        if(result==200){
            activity.hideLoading();
            if(entities!=null&&entities.size()>=1){
                activity.plans = entities;
                // Grouping runs after plans is assigned, in the same order as the delete path.
                activity.dateGroups = activity.groupPlansByDate();
                activity.adapter = new HistoryRecordAdapter(activity, activity.dateGroups);
                activity.listView.setAdapter(activity.adapter);
                activity.loadingFailView.setVisibility(View.GONE);
            }
            else{
                activity.loadingFailView.setVisibility(View.VISIBLE);
            }
        }
        else if(result==201){
            activity.hideLoading();
            activity.loadingFailView.setVisibility(View.VISIBLE);
        }
        else if(result==500){
            activity.hideLoading();
            activity.loadingFailView.setVisibility(View.VISIBLE);
            Toast.makeText(activity, "访问服务失败", Toast.LENGTH_SHORT).show();
        }
    }
}
