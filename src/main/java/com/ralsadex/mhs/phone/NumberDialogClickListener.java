/*
 * Turns OK in the number dialog into a Long: hides the keyboard, clears the fragment's
 * numberAlertDlg, then parses the field for the callback.
 */
package com.ralsadex.mhs.phone;

import android.content.DialogInterface;
import android.widget.EditText;

class NumberDialogClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final BaseFragment.NumberResultListener callback;
    final EditText input;

    NumberDialogClickListener(BaseFragment fragment, BaseFragment.NumberResultListener callback,
        EditText input) {
        this.fragment = fragment;
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The focused field lives in the dialog window, so its token is used first; the
        // activity-level hide follows for any focus in the activity.
        if(fragment.numberAlertDlg != null && fragment.numberAlertDlg.getWindow().
                getCurrentFocus() != null)
        {
            fragment.hideSoftKeyBoard(fragment.numberAlertDlg.getWindow().getCurrentFocus());
        }
        fragment.hideSoftKeyBoard();
        // Cleared before the callback, so a callback that opens a new number dialog keeps its own
        // reference.
        fragment.numberAlertDlg = null;
        if (callback != null) {
            // Empty text or a value outside the long range, such as twenty nines, fails parsing
            // and leaves this 0.
            Long result = 0L;
            try {
                result = Long.valueOf(input.getText().toString());
            }
            catch (Exception e) { }
            callback.onNumberEntered(result);
        }
    }
}
