/*
 * Opens a confirmation dialog when a friend request's agree button is tapped, after recording the
 * tapped request on the adapter; confirming passes that request's user id on to the add-friend
 * call.
 */
package com.ralsadex.fortunedrpro.circle.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;

class AgreeClickListener implements View.OnClickListener {
    final FriendRequestAdapter adapter;
    final FriendRequestAdapter.FriendRequestHolder holder;

    AgreeClickListener(FriendRequestAdapter adapter, FriendRequestAdapter.FriendRequestHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedFriend = new CircleDoctor();
        // The tag holds the row position set during binding, so the request is looked up in the
        // adapter's current list; selectedFriend is read again later by the result handler.
        adapter.selectedFriend = adapter.friends.get((Integer) view.getTag());
        final String friendUserId = adapter.selectedFriend.friendUserId;
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("同意添加");
        builder.setPositiveButton(R.string.circle_frends_ok,new ConfirmClickListener(this, friendUserId));
        // A null listener just closes the dialog without sending any request.
        builder.setNegativeButton(R.string.circle_frends_cancel, null);
        builder.create().show();
    }
}
