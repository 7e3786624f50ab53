/*
 * Click listener that closes the more panel and opens the appraisal screen for the current
 * consultation. The result returns to the chat fragment under requestAppraise.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;

class SelectConsultClickListener implements View.OnClickListener {

    final ChatDetailFragment f;

    SelectConsultClickListener(ChatDetailFragment f) {
        this.f = f;
    }

    public void onClick(View v) {
        f.hideMorePanel();
        ChatNavigator.openAppraise(f.mContext, f.conversation.id,
                f.conversation.getDoctorId(),
                f, AbstractChatInitiatorFragment.requestAppraise);
    }
}
