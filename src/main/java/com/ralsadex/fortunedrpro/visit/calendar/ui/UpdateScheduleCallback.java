/*
 * Handles the server reply to updating a schedule from VisitEditFragment.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;
import com.ralsadex.mhs.android.tools.ToastUtils;

/**
 * 更新日程的回调函数
 *
 */
class UpdateScheduleCallback implements VisitCalendarService.UpdateCallback {
    final VisitEditFragment fragment;

    UpdateScheduleCallback(VisitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer code, String msg) {
        // Only codes 200 and 500 are handled, and other codes show nothing. pendingRefresh is set
        // after finish(), which still takes effect because finish() does not end the activity at
        // once.
        if (code == 200) {
            ToastUtils.showLongToast(fragment.getActivity(), "更新成功");
            fragment.getActivity().finish();
            VisitCalendarFragment.pendingRefresh = true;
        } else if (code == 500) {
            ToastUtils.showLongToast(fragment.getActivity(), "24小时内不能修改！");
        }
    }
}
