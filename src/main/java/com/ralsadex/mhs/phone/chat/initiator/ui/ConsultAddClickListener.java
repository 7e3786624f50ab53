/*
 * On click, refreshes the owner's input buttons and then opens the appraisal page for the current
 * consultation and its doctor, so the owning fragment receives the reply under requestAppraise.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;

class ConsultAddClickListener implements View.OnClickListener {
     final InitiatorChatDetailFragment owner;

     ConsultAddClickListener(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

     public void onClick(View view) {
          this.owner.updateInputButtons();
          ChatNavigator.openAppraise(this.owner.mContext, this.owner.conversation.id, this.owner.conversation.getDoctorUserId(), this.owner, AbstractChatInitiatorFragment.requestAppraise);
     }
}
