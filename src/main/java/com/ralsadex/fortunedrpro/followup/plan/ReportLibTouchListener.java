/*
 * Touch handler for ReportLibActivity that clears an open filter and consumes every touch event by
 * returning true.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.MotionEvent;
import android.view.View;

class ReportLibTouchListener implements android.view.View.OnTouchListener {
    final ReportLibActivity activity;

    ReportLibTouchListener(ReportLibActivity reportLibActivity) {
        activity = reportLibActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN acts, so one gesture calls clearFilter at most once.
        if (event.getAction() == MotionEvent.ACTION_DOWN && ReportLibActivity.isFiltering)
            activity.clearFilter();
        return true;
    }
}
