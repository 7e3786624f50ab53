/*
 * Reports the result of saving member changes on the info screen. It always dismisses the progress
 * indicator, and closes the screen only on code 200.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

class GroupInfoSaveCallback implements ForumService.InviteDoctorCallback {
    final GroupManagerInfoFragment fragment;

    GroupInfoSaveCallback(GroupManagerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer errorCode) {
        this.fragment.dismissProgressIconFrg();
        if(errorCode.intValue() == 200) {
            ToastUtils.showLongToast(this.fragment.getActivity(), "保存成功");
            this.fragment.getActivity().finish();
        } else if(errorCode.intValue() == 13411) {
            ToastUtils.showLongToast(this.fragment.getActivity(), "您已不在群组，不能进行相关操作");
        } else {
            ToastUtils.showLongToast(this.fragment.getActivity(), "访问服务器错误");
        }

    }
}
