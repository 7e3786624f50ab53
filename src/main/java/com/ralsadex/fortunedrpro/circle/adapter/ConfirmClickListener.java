/*
 * Sends the add-friend request when the confirmation dialog's positive button is pressed, using
 * the adapter's ForumService and a result handler built from this listener.
 */
package com.ralsadex.fortunedrpro.circle.adapter;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AgreeClickListener listener;
    final String friendUserId;

    ConfirmClickListener(AgreeClickListener listener, String friendUserId) {
        this.listener = listener;
        this.friendUserId = friendUserId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        listener.adapter.friendService.addFriend(friendUserId,new AddFriendResultHandler(this));
    }
}
