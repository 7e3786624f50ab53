/*
 * Last link of the join chain, reaching the fragment through two parent references back to
 * JoinClickListener. Once room info arrives it ignores the room, closes the dialog, shows a
 * success toast and finishes the activity.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.fortunedrpro.UserInfoCache;

class JoinSuccessCallback implements UserInfoCache.RoomInfoCallback {
    final JoinUserInfoCallbackImpl callbackParent;

    JoinSuccessCallback(JoinUserInfoCallbackImpl callbackParent) {
        this.callbackParent = callbackParent;
    }

    @Override // com.ralsadex.fortunedrpro.UserInfoCache.RoomInfoCallback
    public void onRoomInfo(Room room) {
        this.callbackParent.callbackParent.clickHandler.fragment.dismissProgressDialog();
        this.callbackParent.callbackParent.clickHandler.fragment.showToast("加入成功");
        this.callbackParent.callbackParent.clickHandler.fragment.getActivity().finish();
    }
}
