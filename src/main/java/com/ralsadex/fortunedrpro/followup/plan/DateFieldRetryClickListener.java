/*
 * Opens EditPlanFragment's date picker, preset from the date field's current text.
 * DateFieldRetrySetListener then writes the picked date back into that same field.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class DateFieldRetryClickListener implements View.OnClickListener {
    final EditPlanFragment owner;

    DateFieldRetryClickListener(EditPlanFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        String currentDate = owner.dateView.getText().toString();
        owner.showDatePicker2(currentDate, new DateFieldRetrySetListener(this));
    }
}
