/*
 * Handles the server reply to an add-friend request sent from DetailClickListener. On status 200
 * it shows a long success toast on the owner fragment's activity; other statuses give no feedback.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

class AddFriendCallback implements ForumService.AddFriendCallback {

    final DetailClickListener listener;

    AddFriendCallback(DetailClickListener clickRef) {
        this.listener = clickRef;
    }

    public void onResult(Integer status) {
        if (status.intValue() == 200) {
            ToastUtils.showLongToast(listener.owner.getActivity(), "添加成功");
            return;
        }
    }
}
