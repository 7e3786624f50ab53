/*
 * Handles the server reply to a quit-group request from the detail management screen. On code 200
 * it tells the user they have left and closes the host activity.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

class ExitGroupCallback implements ForumService.QuitGroupCallback {
    final GroupManagerDetailFragment fragment;

    ExitGroupCallback(GroupManagerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer errorCode) {
        // Any other code shows nothing and leaves the screen open.
        if(errorCode.intValue() == 200) {
            ToastUtils.showLongToast(this.fragment.getActivity(), "您已退出该群");
            this.fragment.getActivity().finish();
        }

    }
}
