/*
 * Closes the repeat-day picker's activity from the header's left button without setting a result,
 * so no selection is returned.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

/**
 * 关闭重复日期的监听事件
 *
 */
class RepeatCancelListener implements View.OnClickListener {
    final RepeatDateFragment fragment;

    RepeatCancelListener(RepeatDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.getActivity().finish();
    }
}
