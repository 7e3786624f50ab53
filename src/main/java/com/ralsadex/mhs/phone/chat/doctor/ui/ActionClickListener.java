/*
 * Routes clicks from the chat screen's controls to the ChatCircleFragment it was built with,
 * choosing the action by the clicked view's id. Some branches only switch which input panel is
 * visible. Others call fragment methods to take or pick a photo, sync patient info or send the
 * typed text. The add-patient and add-doctor branches navigate and then finish the hosting
 * activity.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.ralsadex.mhs.phone.chat.R;

class ActionClickListener implements View.OnClickListener {
    final ChatCircleFragment fragment;

    ActionClickListener(ChatCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids are tested in order, and an id that matches no branch does nothing.
        int i = v.getId();

        if (i == R.id.backBtn) {
            fragment.getActivity().finish();

        } else if (i == R.id.patienInfoIv) {
            fragment.syncPatientInfo();

        } else if (i == R.id.vAddPatient) {
            DoctorNavigator.addPatient(fragment);
            // The activity is finished right after navigating, so the chat screen does not stay
            // behind the add-patient screen.
            fragment.getActivity().finish();

        } else if (i == R.id.vAddDoctor) {
            DoctorNavigator.addDoctor(fragment, fragment.fromInfo.friendUserId);
            fragment.getActivity().finish();

        } else if (i == R.id.vTakePicBtn) {
            fragment.takePhoto();

        } else if (i == R.id.vPicBtn) {
            fragment.pickImage();

        } else if (i == R.id.vMoreBtn || i == R.id.vMoreBtn1) {
            // The more panel toggles. Before it is shown the soft keyboard is hidden, so the two
            // do not cover the input area together.
            if (fragment.moreLayout.getVisibility() == View.GONE) {
                fragment.hideSoftKeyBoard();
                fragment.moreLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.moreLayout.setVisibility(View.GONE);
            }

        } else if (i == R.id.btn_send) {
            fragment.onInitChat();
            // The text is read straight from the input field and passed on as a text-type message.
            String content = fragment.inputEdit.getText().toString();
            // 1: text message
            fragment.sendMessage(ChatBaseFragment.TYPE_TEXT, content);

        } else if (i == R.id.vTextBtn) {
            // The text and voice layouts are shown one at a time. Each branch shows one and hides
            // the other.
            fragment.voiceLayout.setVisibility(View.GONE);
            fragment.textLayout.setVisibility(View.VISIBLE);

        } else if (i == R.id.vVoiceBtn) {
            fragment.hideSoftKeyBoard();
            fragment.voiceLayout.setVisibility(View.VISIBLE);
            fragment.textLayout.setVisibility(View.GONE);

        } else if (i == R.id.addBtn) {
            // Requesting a friend and referring a patient both need the peer's user id, so these
            // branches do nothing while fromInfo is null.
            if (fragment.fromInfo != null) {
                fragment.consultService.requestFriend(fragment.fromInfo.friendUserId, new SendCaseListener(this));
            }

        } else if (i == R.id.referredPtBtn) {
            if (fragment.fromInfo != null) {
                DoctorNavigator.openSelectPatient(fragment, fragment.fromInfo.friendUserId, fragment.chatSessionId, fragment.fromInfo.name, fragment.fromInfo.headPortrait);
            }
        }
    }
}
