/*
 * Closes the hosting activity from the header's left button without setting a result, so the
 * caller gets the default cancelled result and no schedule type.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

/**
 * 日程类型页面头部返回按钮的监听事件，关闭页面
 *
 */
class AdviceTypeCancelListener implements View.OnClickListener {
    final AdviceTypeFragment fragment;

    AdviceTypeCancelListener(AdviceTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.getActivity().finish();
    }
}
