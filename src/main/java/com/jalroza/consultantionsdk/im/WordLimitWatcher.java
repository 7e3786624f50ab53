/*
 * Trims an edit field to a limit kept in the owner's defaultDelay field. beforeTextChanged saves
 * the CharSequence as pendingTitle, and onTextChanged sets the limit to 100 when
 * AudioConfig.needsWordLimit accepts the text. afterTextChanged shows a toast and cuts the
 * editable when pendingTitle is longer than the limit.
 */
package com.jalroza.consultantionsdk.im;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalroza.consultantionsdk.R;
import com.jalroza.consultantionsdk.util.AudioConfig;

class WordLimitWatcher implements TextWatcher {

    final BaseCallController owner;

    WordLimitWatcher(BaseCallController owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        owner.pendingTitle = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (AudioConfig.needsWordLimit(s.toString())) {
            owner.defaultDelay = 100;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.pendingTitle.length() > owner.defaultDelay) {
            AttachmentCache.getInstance().showToast(
                    R.string.toast_declared_word_number);
            // The cut ends at pendingTitle's length. With a limit of 100 and 120 characters in
            // pendingTitle, characters 100 to 119 are removed.
            s.delete(owner.defaultDelay,
                    owner.pendingTitle.length());
        }
    }
}
