/*
 * Turns a tap on part of a chat row into an action. The message is looked up by position in the
 * fragment's adapter, and the branch depends on which view was tapped and on the message's type
 * and status.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.Intent;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter;

class ChatItemClickListener implements ChatMessageAdapter.OnItemClickListener {

    final GroupChatFragment fragment;

    ChatItemClickListener(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int resId, int position) {

        if (resId != R.id.userheadIv) {
            //点击的可能是content,也可能是Status。 即使是status，也可能需要重新发送包括文本和语音类型的消息
            ChatMessage chatRecord = fragment.chatAdapter.getMessage(position);
            if (chatRecord != null) {
                // resend is true only for a status tap on a status 2 message. For example, a type
                // 2 message with status 2 tapped on its status skips the viewer and reaches the
                // resend branch, while the same message tapped on its content does nothing.
                boolean resend = resId == R.id.msg_status && chatRecord.status == 2;
                // An image opens in a viewer with deletion disabled, and only when status is 0.
                // A tap on a type 3 message goes to recallMessage. A status tap on a failed message resends it.
                if (chatRecord.type == 2 && !resend) {
                    if (chatRecord.status == 0) {
                        Intent intent = new Intent(IntentActions.withPackagePrefix(fragment.mContext, ".ACTION_PHOTO_VIEWER"));
                        intent.putExtra("allow_delete", false);
                        // The viewer gets a one-element path array holding the message's local
                        // picture path.
                        intent.putExtra("paths", new String[]{chatRecord.picturePath});
                        fragment.mContext.startActivity(intent);
                    }
                } else if (chatRecord.type == 3 && !resend) {
                    fragment.recallMessage(chatRecord);
                } else {
                    //点击status，发送失败的消息重新发送
                    if (resId == R.id.msg_status && chatRecord.status == 2) {
                        if (chatRecord.type == 1) {
                            fragment.sendMessage(chatRecord.type, chatRecord.content);
                        } else if (chatRecord.type == 2) {
                            fragment.sendMessage(chatRecord.type, chatRecord.content);
                        } else if (chatRecord.type == 3) {
                            // Voice messages are resent from their recorded file path instead of
                            // their content.
                            fragment.sendMessage(chatRecord.type, chatRecord.voicePath);
                        }

                    }

                }
            }
        }
    }
}
