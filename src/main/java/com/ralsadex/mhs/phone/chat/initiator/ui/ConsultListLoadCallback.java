/*
 * Receives a loaded message list: it dismisses and clears the owner's shared loading dialog if one
 * is showing, then passes the list to the owner's setMessages as received, whatever the code.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import java.util.ArrayList;

import com.jalroza.consultantionsdk.callback.ConsultListCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;

class ConsultListLoadCallback implements ConsultListCallback {
  final InitiatorChatDetailFragment owner;

  ConsultListLoadCallback(InitiatorChatDetailFragment initiatorChatDetailFragment) { this.owner = initiatorChatDetailFragment; }

  public void onConsultListsLoaded(int code, ArrayList<ChatMessage> msgList) {
    if(this.owner.loadingDialog != null) {
      this.owner.loadingDialog.dismiss();
      this.owner.loadingDialog = null;
    }
    owner.setMessages(msgList);
  }
}
