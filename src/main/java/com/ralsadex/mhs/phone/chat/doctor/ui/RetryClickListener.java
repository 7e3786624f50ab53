/*
 * On click, clears the fragment's progress indicator and then opens the section picker for a
 * result through DoctorNavigator, passing 1 and 0.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final FreeOutcallFragment fragment;

    RetryClickListener(FreeOutcallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 移除通用的进度指示器
        fragment.dismissProgressIconFrg();
        DoctorNavigator.startSelectSectionForResult(fragment, 1, 0);
    }
}
