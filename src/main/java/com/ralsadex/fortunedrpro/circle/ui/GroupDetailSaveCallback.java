package com.ralsadex.fortunedrpro.circle.ui;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

class GroupDetailSaveCallback implements ForumService.InviteDoctorCallback {
    final GroupManagerDetailFragment fragment;

    GroupDetailSaveCallback(GroupManagerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer errorCode) {
        // The progress indicator is dismissed whatever the result. On success the screen closes.
        // On failure it stays open with a generic server error message, and the queued edits stay
        // for the next save.
        this.fragment.dismissProgressIconFrg();
        if(errorCode.intValue() == 200) {
            this.fragment.removedMembers.clear();
            this.fragment.addedMembers.clear();
            ToastUtils.showLongToast(this.fragment.getActivity(), "保存成功");
            this.fragment.getActivity().finish();
        } else {
            ToastUtils.showLongToast(this.fragment.getActivity(), "访问服务器错误");
        }

    }
}
