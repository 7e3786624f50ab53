/*
 * On the reply to a delete request, a result of 200 removes the record from the activity's plan
 * list, regroups the plans by date, replaces the list adapter and shows the empty view once no
 * plans remain. Any other result shows a toast.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.adapter.HistoryRecordAdapter;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;
import com.ralsadex.fortunedrpro.followup.DoctorService.OnRemoveDone;

class PlanDeleteCallback implements OnRemoveDone {
    final PlanDeleteConfirmListener owner;

    PlanDeleteCallback(PlanDeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Integer result) {
        if(result==200){
            owner.owner.activity.showToast("删除成功");
            // The record is read from the current adapter at the long-pressed position before a
            // new adapter replaces it.
            owner.owner.activity.plans.remove((FollowUpRecord)owner.owner.activity.adapter.getItem(owner.position));
            owner.owner.activity.dateGroups = owner.owner.activity.groupPlansByDate();
            owner.owner.activity.adapter = new HistoryRecordAdapter(owner.owner.activity, owner.owner.activity.dateGroups);
            owner.owner.activity.listView.setAdapter(owner.owner.activity.adapter);
            // An empty list reuses the load-failure view as its empty state.
            if(owner.owner.activity.plans.size()==0) {
                owner.owner.activity.loadingFailView.setVisibility(View.VISIBLE);
            }
        }
        else{
            owner.owner.activity.showToast("网络错误");
        }
    }
}
