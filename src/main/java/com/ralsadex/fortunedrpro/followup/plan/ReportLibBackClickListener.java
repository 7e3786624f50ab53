/*
 * Back button handler on ReportLibActivity that first calls clearFilter when the static
 * isFiltering flag is set, then finishes the activity.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class ReportLibBackClickListener implements View.OnClickListener {
    final ReportLibActivity activity;

    ReportLibBackClickListener(ReportLibActivity reportLibActivity) {
        activity = reportLibActivity;
    }

    @Override
    public void onClick(View view) {
        if (ReportLibActivity.isFiltering)
            activity.clearFilter();
        activity.finish();
    }
}
