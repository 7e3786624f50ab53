/*
 * Touch handler on the filter popup's content view. When the popup is showing, it dismisses it and
 * resets both the city and department labels and arrows to the idle color and the down arrow.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.fortunedrpro.R;

class PopupTouchListener implements android.view.View.OnTouchListener {
    final ReferredDoctorFragment fragment;

    PopupTouchListener(ReferredDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
            fragment.cityLabel.setTextColor(fragment.getResources().getColor(R.color.c_434343));
            fragment.cityArrow.setBackgroundResource(R.drawable.icon_referred_pop_down);
            fragment.deptLabel.setTextColor(fragment.getResources().getColor(R.color.c_434343));
            fragment.deptArrow.setBackgroundResource(R.drawable.icon_referred_pop_down);
        }
        // Returning false leaves the event unconsumed, so normal touch handling continues.
        return false;
    }
}
