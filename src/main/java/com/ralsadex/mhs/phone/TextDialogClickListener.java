/*
 * Handles OK for the single-line text dialog: hides the keyboard, clears the fragment's
 * textAlertDlg, then delivers the text.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.EditText;

class TextDialogClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final BaseFragment.TextResultListener callback;
    final EditText input;

    TextDialogClickListener(BaseFragment fragment, BaseFragment.TextResultListener callback, EditText input)
    {
        this.fragment = fragment;
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(fragment.textAlertDlg != null && fragment.textAlertDlg.getWindow().
                getCurrentFocus() != null)
        {
            fragment.hideSoftKeyBoard(fragment.textAlertDlg.getWindow().getCurrentFocus());
        }
        fragment.hideSoftKeyBoard();
        // Cleared before the callback, so a dialog opened from within the callback is tracked
        // afresh.
        fragment.textAlertDlg = null;
        if (callback != null) {
            // The text is passed as typed, possibly empty and without trimming.
            callback.onTextEntered(input.getText().toString());
        }
    }
}
