/*
 * Receives the status code of a FriendService request made from an ActionClickListener. On CODE_OK
 * it shows a long "sent" toast in that listener's fragment context and finishes the fragment's
 * activity; any other code does nothing. The code is unboxed, so it must not be null.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.chat.doctor.friend.FriendService;

class SendCaseListener implements FriendService.RequestCallback {
    final ActionClickListener clickListener;

    SendCaseListener(ActionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(Integer code) {
        if (code.intValue() == FriendService.StatusCodes.CODE_OK) {
            ToastUtils.showLongToast(this.clickListener.fragment.mContext, "发送成功");
            this.clickListener.fragment.getActivity().finish();
        }
    }
}
