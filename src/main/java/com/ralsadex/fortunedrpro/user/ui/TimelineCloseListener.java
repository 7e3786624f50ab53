/*
 * Finishes the hosting activity, closing the screen rather than only this fragment, when the
 * timeline header's left button is tapped.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class TimelineCloseListener implements View.OnClickListener {

    final TimelineFragment fragment;

    TimelineCloseListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
