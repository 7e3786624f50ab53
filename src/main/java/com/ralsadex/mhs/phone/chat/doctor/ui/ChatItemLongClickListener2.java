/*
 * Handles long presses on chat rows. Every press vibrates for 50 ms first, then the id of the
 * pressed view decides whether text is copied or a toast says the item can't be copied. It returns
 * true for the four handled ids and false for any other.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter;

class ChatItemLongClickListener2 implements ChatMessageAdapter.OnItemLongClickListener {
    final ChatCircleFragment fragment;

    ChatItemLongClickListener2(ChatCircleFragment chatCircleFragment) {
        this.fragment = chatCircleFragment;
    }

    @Override
    public boolean onItemLongClick(int id, int position) {
        this.fragment.vibrate(50);
        if (id == R.id.chatContentTv) {
            ChatMessage message = this.fragment.adapter.getMessage(position);
            ClipboardManager clipboardManager = (ClipboardManager) this.fragment.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Types 6 and 5 copy a fixed string resource instead of the message content. Any other
            // type copies content as plain text with no label.
            if (message.type == 6) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, this.fragment.getString(R.string.clinic_evaluation_msg_show_text)));
            } else if (message.type == 5) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, this.fragment.getString(R.string.clinic_document_msg_show_text)));
            } else {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, message.content));
            }
            this.fragment.showToast("已经复制到剪贴板");
            return true;
        } else if (id == R.id.recordLayout) {
            this.fragment.showToast("不能复制档案");
            return true;
        } else if (id == R.id.vVoiceLayout) {
            this.fragment.showToast("不能复制语音");
            return true;
        } else if (id != R.id.pictureIv) {
            return false;
        } else {
            this.fragment.showToast("不能复制图片");
            return true;
        }
    }
}
