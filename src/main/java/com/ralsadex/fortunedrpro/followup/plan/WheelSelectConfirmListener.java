package com.ralsadex.fortunedrpro.followup.plan;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.followup.FollowUpConstants;

class WheelSelectConfirmListener implements DialogInterface.OnClickListener {
    final EditPlanFragment fragment;
    final TextView target;

    WheelSelectConfirmListener(EditPlanFragment editplanfragment, TextView textview) {
        fragment = editplanfragment;
        target = textview;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        target.setText(FollowUpConstants.reminderOptions[fragment.remindIndex]);
    }
}
