/*
 * Back-button listener for BusinessPayFragment's title bar; a click closes the hosting activity.
 */
package com.ralsadex.mhs.phone.chat.d;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    FinishClickListener(BusinessPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }

    final BusinessPayFragment fragment;
}
