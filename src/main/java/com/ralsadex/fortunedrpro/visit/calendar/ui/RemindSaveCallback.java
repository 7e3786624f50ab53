/*
 * Shows a success toast when saving the reminder time returns code 200; all other codes are
 * ignored.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;
import com.ralsadex.mhs.android.tools.ToastUtils;

/**
 * 回调保存日程提醒时间的结果，成功时提示设置成功
 *
 */
class RemindSaveCallback implements VisitCalendarService.RemindCallback {
    final RemindFragment fragment;

    RemindSaveCallback(RemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer resultCode, String msg) {
        // getActivity() is null once the fragment has detached after its activity finished, and in
        // that case the toast is skipped.
        if (resultCode == 200 && fragment.getActivity() != null) {
            ToastUtils.showLongToast(fragment.getActivity(), "设置成功");
        }
    }
}
