package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

class PlanRecordItemClickListener implements AdapterView.OnItemClickListener {
    final PlanRecordActivity activity;

    PlanRecordItemClickListener(PlanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped adapter item must be a FollowUpRecord for the cast (date header rows are
        // disabled in the adapter, so a tap never reaches here for them). Its detail opens with
        // the list's user and consult ids, and an edit there comes back as this screen's result.
        FollowupNavigator.startPlanDetailForResult(activity, (FollowUpRecord)activity.adapter.getItem(position),activity.userId,activity.consultId);
    }
}
