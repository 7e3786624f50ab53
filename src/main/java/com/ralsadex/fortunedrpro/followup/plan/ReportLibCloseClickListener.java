/*
 * Close button handler on ReportLibActivity: while isFiltering is set it calls clearFilter first,
 * then finishes the activity in every case.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class ReportLibCloseClickListener implements View.OnClickListener {
    final ReportLibActivity activity;

    ReportLibCloseClickListener(ReportLibActivity reportLibActivity) {
        activity = reportLibActivity;
    }

    @Override
    public void onClick(View view) {
        if (ReportLibActivity.isFiltering)
            activity.clearFilter();
        activity.finish();
    }
}
