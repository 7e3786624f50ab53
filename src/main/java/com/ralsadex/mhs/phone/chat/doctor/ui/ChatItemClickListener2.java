/*
 * Routes taps inside a chat row of ChatCircleFragment by the id of the tapped view. Images open a
 * photo viewer, voice rows go to recallMessage, patient-record rows open the patient page, the
 * status icon resends, and the avatar opens friend details. Each branch reads the row's message
 * from the fragment's adapter by position.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.Intent;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.PatientInfo;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ChatMessageAdapter;

class ChatItemClickListener2 implements ChatMessageAdapter.OnItemClickListener {
    final ChatCircleFragment fragment;

    ChatItemClickListener2(ChatCircleFragment chatCircleFragment) {
        this.fragment = chatCircleFragment;
    }

    @Override
    public void onItemClick(int id, int position) {
        ChatMessage message;
        Intent intent;
        if (id == R.id.pictureIv) {
            message = this.fragment.adapter.getMessage(position);
            // The photo viewer opens only for messages with status 0. It shows this single
            // image with deletion disabled.
            if (message.status == 0) {
                intent = new Intent(IntentActions.withPackagePrefix(this.fragment.mContext, ".ACTION_PHOTO_VIEWER"));
                intent.putExtra("allow_delete", false);
                intent.putExtra("paths", new String[]{message.picturePath});
                this.fragment.mContext.startActivity(intent);
            }
        } else if (id == R.id.vVoiceLayout) {
            message = this.fragment.adapter.getMessage(position);
            // The whole message is passed to the fragment's recallMessage.
            this.fragment.recallMessage(message);
        } else if (id == R.id.recordLayout) {
            message = this.fragment.adapter.getMessage(position);
            // extraJson holds the patient as JSON, written by ChatCircleFragment.onActivityResult,
            // and is parsed back here. The page also needs a logged-in user, because
            // loginInfo.userId is unboxed.
            PatientInfo patientInfo = new Gson().fromJson(message.extraJson, PatientInfo.class);
            DoctorNavigator.openPatientInfoPage(this.fragment, patientInfo, this.fragment.loginInfo.userId.longValue());
        } else if (id == R.id.msg_status) {
            ChatMessage message2 = this.fragment.adapter.getMessage(position);
            // Resending from the status icon applies only to direction 2 messages. Types 1 and 2
            // resend content, type 3 resends voicePath, and other types do nothing.
            if (message2.direction != 2) {
                return;
            }
            if (message2.type == 1) {
                this.fragment.sendMessage(message2.type, message2.content);
            } else if (message2.type == 2) {
                this.fragment.sendMessage(message2.type, message2.content);
            } else if (message2.type == 3) {
                this.fragment.sendMessage(message2.type, message2.voicePath);
            }
        } else if (id == R.id.userheadIv && this.fragment.adapter.getMessage(position).direction == 1 && this.fragment.isFriend) {
            DoctorNavigator.openFriendDetail(this.fragment, this.fragment.fromInfo.friendUserId);
        }
    }
}
