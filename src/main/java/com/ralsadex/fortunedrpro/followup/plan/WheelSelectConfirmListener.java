/*
 * Dialog confirm handler that writes the reminder option at fragment.remindIndex into the target
 * TextView.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.followup.FollowUpConstants;

class WheelSelectConfirmListener implements DialogInterface.OnClickListener {
    final EditPlanFragment fragment;
    final TextView target;

    WheelSelectConfirmListener(EditPlanFragment editPlanFragment, TextView textView) {
        fragment = editPlanFragment;
        target = textView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // remindIndex comes from WheelChangeListener and must fall within reminderOptions, e.g.
        // index 2 writes reminderOptions[2].
        target.setText(FollowUpConstants.reminderOptions[fragment.remindIndex]);
    }
}
