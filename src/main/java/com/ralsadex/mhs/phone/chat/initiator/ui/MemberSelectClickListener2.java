/*
 * On click, refreshes the owner's input buttons, then starts the member selection screen by its
 * intent action with callFrom set to consulation, so the owning fragment receives the pick under
 * requestMemberSelect.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.Intent;
import android.view.View;

class MemberSelectClickListener2 implements View.OnClickListener {
   final InitiatorChatDetailFragment owner;

   MemberSelectClickListener2(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

   public void onClick(View view) {
      this.owner.updateInputButtons();
      Intent intent = new Intent("com.ralsadex.mhs.phone.action.emr.MEMBER_SELECT");
      intent.putExtra("callFrom", "consulation");
      this.owner.startActivityForResult(intent, AbstractChatInitiatorFragment.requestMemberSelect);
   }
}
