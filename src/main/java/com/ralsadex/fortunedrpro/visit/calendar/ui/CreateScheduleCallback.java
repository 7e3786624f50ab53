/*
 * Handles the server reply to a schedule creation started from VisitEditFragment, then closes the
 * edit page on success.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.ToastUtils;

/**
 * 创建日程的回调：创建成功则提示、标记日历界面需要刷新并关闭页面；返回码非负时显示对应错误；否则提示网络异常。
 *
 */
class CreateScheduleCallback implements VisitCalendarService.CreateCallback {

    final VisitEditFragment fragment;

    CreateScheduleCallback(VisitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer code, String msg) {
        // The progress dialog is dismissed first so that it closes on every outcome.
        fragment.dismissProgressDialog();
        // A code of 200 is success, any other non-negative code is shown as a server error, and a
        // negative code is reported as a network failure; only on success is the static
        // pendingRefresh flag set before closing.
        if (code == 200) {
            ToastUtils.showLongToast(fragment.getActivity(), "创建成功");
            VisitCalendarFragment.pendingRefresh = true;
            fragment.getActivity().finish();

        } else if (code >= 0) {
            ErrorUtils.showError(fragment.getActivity(), code);
        } else {
            ToastUtils.showLongToast(fragment.getActivity(), "网络异常");
        }
    }
}
