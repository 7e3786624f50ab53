/*
 * Reports the result of posting a topic after dismissing the progress dialog. Code 200 shows
 * success and closes the screen, and 500 reports a network error. Any other code reports a failed
 * send with a hint about illegal characters.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.mhs.android.tools.ToastUtils;

class TopicSendResultCallback implements RoomApi.DeptStatusCallback {
    final SendTopicFragment owner;

    TopicSendResultCallback(SendTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(Integer code, int detail) {
        this.owner.dismissProgressDialog();
        if(code.intValue() == 200) {
            ToastUtils.showLongToast(this.owner.getActivity(), "发送成功");
            this.owner.getActivity().finish();
        } else if(code.intValue() == 500) {
            ToastUtils.showLongToast(this.owner.getActivity(), "网络异常");
        } else {
            ToastUtils.showLongToast(this.owner.getActivity(), "发送失败，请检查是否有非法字符");
        }

    }
}
