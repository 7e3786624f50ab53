/*
 * Routes every button click on the group chat screen by view id: back, member management, the
 * voice and text input toggles, sending typed text, the more panel and the two image sources. Ids
 * not listed fall through and do nothing.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.ralsadex.mhs.phone.chat.R;

class ChatClickListener2 implements View.OnClickListener {

    final GroupChatFragment fragment;

    ChatClickListener2(GroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        final int vId = v.getId();

        if (vId == R.id.backBtn) {
            fragment.getActivity().finish();
        } else if (vId == R.id.patienInfoIv) {
            // finish() only schedules the close, so the navigation on the next line still runs
            // with the fragment's group id.
            fragment.getActivity().finish();
            DoctorNavigator.openGroupManager(fragment, fragment.userToken);
        } else if (vId == R.id.vTextBtn) {
            fragment.voiceLayout.setVisibility(View.GONE);
            fragment.textLayout.setVisibility(View.VISIBLE);
        } else if (vId == R.id.vVoiceBtn) {
            // The keyboard is hidden first so it does not cover the voice panel that is being
            // shown.
            fragment.hideSoftKeyBoard();
            fragment.voiceLayout.setVisibility(View.VISIBLE);
            fragment.textLayout.setVisibility(View.GONE);
        }
        //发送文本
        else if (vId == R.id.btn_send) {
            fragment.onInitChat();
            // The text is read before the field is cleared. The send button is only visible while
            // the field holds text (see InputTextWatcher2), and clearing the field swaps the more
            // button back.
            String content = fragment.inputEditText.getText().toString();
            fragment.inputEditText.setText("");
            fragment.sendMessage(ChatBaseFragment.TYPE_TEXT, content);
        } else if (vId == R.id.vMoreBtn || vId == R.id.vMoreBtn1) {
            // Both more buttons share this toggle, and the keyboard is hidden only when the panel
            // opens.
            if (fragment.moreLayout.getVisibility() == View.GONE) {
                fragment.hideSoftKeyBoard();
                fragment.moreLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.moreLayout.setVisibility(View.GONE);
            }
        }else if (vId == R.id.vTakePicBtn) {
            fragment.takePhoto();
        }
        else if (vId == R.id.vPicBtn) {
            fragment.pickImage();
        }
    }
}
