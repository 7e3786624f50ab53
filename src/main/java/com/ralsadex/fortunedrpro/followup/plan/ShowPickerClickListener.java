/*
 * Click handler that calls showRemindTimePicker on EditPlanFragment with remindTimeView as the
 * view to fill.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class ShowPickerClickListener implements View.OnClickListener {
    final EditPlanFragment owner;

    ShowPickerClickListener(EditPlanFragment editPlanFragment) {
        owner = editPlanFragment;
    }

    @Override
    public void onClick(View view) {
        owner.showRemindTimePicker(owner.remindTimeView);
    }
}
