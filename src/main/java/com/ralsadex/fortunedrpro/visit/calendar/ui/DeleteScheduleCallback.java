/*
 * Handles the server reply to deleting a schedule from VisitEditFragment.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;
import com.ralsadex.mhs.android.tools.ToastUtils;

/**
 * 回调删除日程，返回删除结果：删除成功则提示、刷新日历界面并关闭页面；一周内不可删除时给出提示
 *
 */
class DeleteScheduleCallback implements VisitCalendarService.DeleteCallback {

    final VisitEditFragment fragment;

    DeleteScheduleCallback(VisitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer code, String msg) {
        // Only codes 200 and 500 are handled; any other code leaves the page open with no message.
        if (code == 200) {
            ToastUtils.showLongToast(fragment.getActivity(), "删除成功");         //删除操作完成，提示删除成功
            VisitCalendarFragment.pendingRefresh = true;                          //操作过后刷新日历界面
            fragment.getActivity().finish();                                    //关闭这个页面
        } else if (code == 500) {
            ToastUtils.showLongToast(fragment.getActivity(), "一周内无法删除");     //一周内不可删除，给出提示
        }
    }
}
