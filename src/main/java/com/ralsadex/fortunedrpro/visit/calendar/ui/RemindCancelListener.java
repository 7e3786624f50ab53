/*
 * Closes the reminder picker's activity from the header's left button without setting a result, so
 * no reminder value is returned.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

/**
 * 关闭此提醒时间选择的监听事件
 *
 */
class RemindCancelListener implements View.OnClickListener {
    final RemindFragment fragment;

    RemindCancelListener(RemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.getActivity().finish();
    }
}
