/*
 * Opens EditPlanFragment's time picker, preset from the time field's text. TimeFieldSetListener
 * then writes the chosen time back into that field.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class TimeFieldClickListener implements View.OnClickListener {
    final EditPlanFragment owner;

    TimeFieldClickListener(EditPlanFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        String strTime = owner.timeView.getText().toString();
        owner.showTimePicker2(strTime, new TimeFieldSetListener(this));
    }
}
