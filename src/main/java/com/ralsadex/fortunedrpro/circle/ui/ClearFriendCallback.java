/*
 * Handles the reply to ignoring a friend request from the detail screen. On status 200 it shows a
 * toast, returns RESULT_OK with the owner's friendInfo under "friend_user_id", and finishes the
 * activity. Any other status leaves the screen open with no message.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.app.Activity;
import android.content.Intent;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

class ClearFriendCallback implements ForumService.IgnoreMessageCallback {

    final DetailClickListener listener;

    ClearFriendCallback(DetailClickListener clickRef) {
        this.listener = clickRef;
    }

    public void onResult(Integer status) {
        if (status.intValue() == 200) {
            ToastUtils.showLongToast(listener.owner.getActivity(), "已清除");
            Intent intent = new Intent();
            // With RESULT_OK, this extra lets FriendRequestFragment drop the matching entry
            // from its list.
            intent.putExtra("friend_user_id", listener.owner.friendInfo);
            // setResult must come before finish so the caller receives this result.
            listener.owner.getActivity().setResult(Activity.RESULT_OK, intent);
            this.listener.owner.getActivity().finish();
            return;
        }
    }
}
