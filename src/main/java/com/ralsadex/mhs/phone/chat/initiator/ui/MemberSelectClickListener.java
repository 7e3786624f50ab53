/*
 * Click listener that closes the more panel and starts the member selection screen. The chosen
 * member comes back to the chat fragment's onActivityResult under requestMemberSelect.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.Intent;
import android.view.View;

class MemberSelectClickListener implements View.OnClickListener {

    final ChatDetailFragment f;

    MemberSelectClickListener(ChatDetailFragment f) {
        this.f = f;
    }

    public void onClick(View v) {
        f.hideMorePanel();
        // Uses an implicit action, so an activity filtering for this action must be installed.
        Intent i = new Intent("com.ralsadex.mhs.phone.action.emr.MEMBER_SELECT");
        i.putExtra("callFrom", "consulation");
        f.startActivityForResult(i,
                AbstractChatInitiatorFragment.requestMemberSelect);
    }
}
