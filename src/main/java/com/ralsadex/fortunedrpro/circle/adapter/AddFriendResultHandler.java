/*
 * Handles the server reply to an add-friend request; a 200 code shows a success toast, removes the
 * friend's latest stored IM message and hides the row's agree button.
 */
package com.ralsadex.fortunedrpro.circle.adapter;

import android.view.View;

import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

class AddFriendResultHandler implements ForumService.AddFriendCallback {
    final ConfirmClickListener parent;
    private final String friendVoipId;

    AddFriendResultHandler(ConfirmClickListener parent) {
        this.parent = parent;
        // The VoIP id is read when the confirm button builds this handler, from the friend that
        // the agree tap stored on the adapter.
        this.friendVoipId = ""+parent.listener.adapter.selectedFriend.voipId;
    }

    @Override
    public void onResult(Integer integer) {
        if (integer == 200) {
            ToastUtils.showLongToast(parent.listener.adapter.context, "添加成功");
            ImDao.getInstance().deleteLatestMessage(friendVoipId);
            parent.listener.holder.agreeView.setVisibility(View.GONE);
        }
    }
}
