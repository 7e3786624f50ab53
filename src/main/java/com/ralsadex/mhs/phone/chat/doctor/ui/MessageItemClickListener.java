/*
 * Handles taps on message rows by message type. Type 2 images open in the photo viewer, type 3
 * goes to recallMessage and type 4 opens the person's EMR. Type 9 opens an article, types 8, 11
 * and 12 open survey pages, and a tap on the status icon of a status-2 message resends it. Avatar
 * taps and null messages do nothing.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.Intent;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter;

class MessageItemClickListener implements ChatMessageAdapter.OnItemClickListener {
    final DoctorChatFragment chat;

    MessageItemClickListener(DoctorChatFragment c) {
        this.chat = c;
    }

    @Override
    public void onItemClick(int viewRes, int position) {

        if (viewRes == R.id.userheadIv) {
            return;
        }

        ChatMessage message = chat.messageAdapter.getMessage(position);

        if (message != null) {

            // resend is true only for a tap on msg_status of a status-2 message. For example, a
            // status-2 image tapped there skips the viewer branch and reaches the resend branch
            // below.
            boolean resend = viewRes == R.id.msg_status && message.status == 2;
            if (message.type == 2 && !resend) {
                // Images open only when status is 0.
                if (message.status != 0) {
                    return;
                }

                Intent intent = new Intent(IntentActions.withPackagePrefix(
                        chat.mContext, ".ACTION_PHOTO_VIEWER"));

                intent.putExtra("allow_delete", false);

                // The viewer gets a one-element path array, with deletion turned off.
                intent.putExtra("paths", new String[]{message.picturePath});

                chat.mContext.startActivity(intent);

            } else if (message.type == 3 && !resend) {

                chat.recallMessage(message);
            } else if (message.type == 4) {
                // memberId goes through Long.valueOf and, like patientId, is narrowed to int,
                // which keeps only the low 32 bits of larger values.
                DoctorNavigator.openEmrLaunchWithPerson(chat.mContext, (int) chat.patient.patientId ,
                        Long.valueOf(message.memberId).intValue());
            } else if (message.type == 9) {

                if (message.articleUrl != null) {
                    DoctorNavigator.openWebView(chat, "患教资料", message.articleUrl);
                } else {
                    chat.showToast("URL地址错误");
                }

                // 调查问卷页面
            } else if (message.type == 8) {

                if ((message != null) && (message.surveyUrl != null)) {
                    // Parameters are appended with "&", so surveyUrl must already hold a query
                    // string; sug carries the login user ID.
                    String url = message.surveyUrl + "&divce=android&sug="
                            + chat.lastSyncTime;
                    DoctorNavigator.openWebView(chat, "调查问卷", url);
                } else {
                    chat.showToast("URL地址错误");
                }
            } else if (message.type == 11) {

                if (message.surveyUrl != null) {
                    String url = message.surveyUrl + "&divce=android&sug="
                            + chat.lastSyncTime;
                    // Unlike types 8 and 12, type 11 opens the survey for a result with request
                    // code 23.
                    DoctorNavigator.openWebViewForResult(chat,
                            23, "调查问卷", url);
                } else {
                    chat.showToast("URL地址错误");
                }
            } else if (message.type == 12) {

                if (message.surveyUrl != null) {
                    String url = message.surveyUrl + "&divce=android&sug="
                            + chat.lastSyncTime;
                    DoctorNavigator.openWebView(chat, "调查问卷", url);
                } else {
                    chat.showToast("URL地址错误");
                }
            } else if ((viewRes == R.id.msg_status)
                    && (message.status == 2)) {

                // Types 1 and 2 resend message.content and type 3 resends voicePath; other types
                // do nothing.
                if (message.type == 1) {
                    chat.sendMessage(message.type, message.content);
                } else if (message.type == 2) {
                    chat.sendMessage(message.type, message.content);
                } else if (message.type == 3) {
                    chat.sendMessage(message.type, message.voicePath);
                }

            }

        }

    }

}
