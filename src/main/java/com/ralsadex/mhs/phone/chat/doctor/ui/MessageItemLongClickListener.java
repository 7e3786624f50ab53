/*
 * Handles long presses on message rows. The avatar is ignored; otherwise the phone vibrates for 50
 * ms, and only type 1 messages have their content copied to the clipboard as unlabeled plain text.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter;

class MessageItemLongClickListener implements ChatMessageAdapter.OnItemLongClickListener {
    final DoctorChatFragment chat;

    MessageItemLongClickListener(DoctorChatFragment c) {
        this.chat = c;
    }

    @Override
    public boolean onItemLongClick(int view, int position) {

        boolean handleEvent = false;

        if (view == R.id.userheadIv) {
            return handleEvent;
        }

        ChatMessage message = chat.messageAdapter.getMessage(position);

        // A null message from the adapter returns false with no vibration.
        if (message != null) {

            // 震动50毫秒
            chat.vibrate(50L);

            ClipboardManager clipboard = (ClipboardManager) chat.mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // The result is true only after a copy; other types show a toast and return false,
            // leaving the event unhandled.
            switch (message.type) {

                case 1:
                    ClipData clip = ClipData.newPlainText(null, message.content);
                    clipboard.setPrimaryClip(clip);
                    chat.showToast("已经复制到剪贴板");
                    handleEvent = true;
                    break;

                default:
                    chat.showToast("不能复制该项目");
                    handleEvent = false;
                    break;
            }

        }

        return handleEvent;
    }

}
