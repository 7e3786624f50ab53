/*
 * Right header button of TextEditFragment: it copies the text from the visible edit box into the
 * owner's content field and returns it as the activity result.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TextEditFragment owner;

    @Override
    public void onClick(final View view) {
        // singleLine was read from the launch intent in onResume, so it picks the same box that is
        // shown; the hidden box would hold stale text.
        if (this.owner.singleLine) {
            this.owner.content = this.owner.singleLineEdit.getText().toString();
        } else {
            this.owner.content = this.owner.multiLineEdit.getText().toString();
        }
        final Intent intent = new Intent();
        intent.putExtra("content", this.owner.content);
        // The caller reads the edited text from the content extra.
        this.owner.getActivity().setResult(Activity.RESULT_OK, intent);
        this.owner.getActivity().finish();
    }

    ConfirmClickListener(final TextEditFragment owner) {
        this.owner = owner;
    }
}
