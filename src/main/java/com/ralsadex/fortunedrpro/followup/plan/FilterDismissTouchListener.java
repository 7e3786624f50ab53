/*
 * Touch handler on the filter panel's background that closes the filter: it clears the shared
 * static ReportLibActivity.isFiltering flag, then pops the fragment back stack.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.MotionEvent;
import android.view.View;

class FilterDismissTouchListener implements android.view.View.OnTouchListener {
    final FollowUpFilterFragment owner;

    FilterDismissTouchListener(FollowUpFilterFragment followUpFilterFragment) {
        owner = followUpFilterFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ReportLibActivity.isFiltering = false;
        owner.getFragmentManager().popBackStack();
        // Returning true consumes the event.
        return true;
    }
}
