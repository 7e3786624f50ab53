/*
 * Handles long presses on chat rows. Any press that is not on the avatar and finds a message
 * vibrates for 50 ms. Only plain text (type 1) is then copied to the clipboard; other types get a
 * toast saying they cannot be copied.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter;

class ChatItemLongClickListener implements ChatMessageAdapter.OnItemLongClickListener {

    final GroupChatFragment fragment;

    ChatItemLongClickListener(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(int resId, int position) {

        // Stays false for avatar presses, missing messages and non-text types, and becomes true
        // only after a copy.
        boolean handled = false;

        if (resId != R.id.userheadIv) {
            // 点击的可能是content或icon
            ChatMessage record = fragment.chatAdapter.getMessage(position);
            if (record != null) {
                //震动
                fragment.vibrate(50L);

                //剪切板管理器
                ClipboardManager clipboardManager = (ClipboardManager) fragment.mContext.getSystemService(Context
                        .CLIPBOARD_SERVICE);

                switch (record.type) {
                    case 1:
                        // The clip has no label and holds the message text as plain text.
                        ClipData clipData = ClipData.newPlainText(null, record.content);
                        clipboardManager.setPrimaryClip(clipData);
                        fragment.showToast("已经复制到剪贴板");
                        handled = true;
                        break;
                    default:
                        fragment.showToast("不能复制该项目");
                        handled = false;
                        break;
                }

            }
        }

        return handled;
    }
}
