package com.ralsadex.fortunedrpro.followup.plan;

import android.view.MotionEvent;
import android.view.View;

class FilterDismissTouchListener implements android.view.View.OnTouchListener {
    final FollowUpFilterFragment owner;

    FilterDismissTouchListener(FollowUpFilterFragment followupfilterfragment) {
        owner = followupfilterfragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        ReportLibActivity.isFiltering = false;
        owner.getFragmentManager().popBackStack();
        return true;
    }
}
