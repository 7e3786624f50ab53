/*
 * Left header button of TextEditFragment, which closes the editor and discards whatever was typed.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final TextEditFragment owner;

    @Override
    public void onClick(final View view) {
        // The caller receives no content.
        this.owner.getActivity().setResult(Activity.RESULT_CANCELED);
        // setResult must come before finish, or the cancel code would not reach the caller.
        this.owner.getActivity().finish();
    }

    CancelClickListener(final TextEditFragment owner) {
        this.owner = owner;
    }
}
