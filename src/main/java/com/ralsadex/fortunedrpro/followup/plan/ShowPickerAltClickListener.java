/*
 * Click handler that opens EditPlanFragment's remind time picker, passing the fragment's
 * remindTimeView as the picker's target.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class ShowPickerAltClickListener implements View.OnClickListener {
    final EditPlanFragment owner;

    ShowPickerAltClickListener(EditPlanFragment editPlanFragment) {
        owner = editPlanFragment;
    }

    @Override
    public void onClick(View view) {
        owner.showRemindTimePicker(owner.remindTimeView);
    }
}
