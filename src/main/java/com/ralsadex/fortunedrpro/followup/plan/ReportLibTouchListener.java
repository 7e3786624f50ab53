package com.ralsadex.fortunedrpro.followup.plan;

import android.view.MotionEvent;
import android.view.View;

class ReportLibTouchListener implements android.view.View.OnTouchListener {
    final ReportLibActivity activity;

    ReportLibTouchListener(ReportLibActivity reportlibactivity) {
        activity = reportlibactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN && ReportLibActivity.isFiltering)
            activity.clearFilter();
        return true;
    }
}
