/*
 * Dialog button handler: it always dismisses the dialog, then passes its stored choice to
 * BaseCallController.onDialogResult unless its text is the 取消 label.
 */
package com.jalroza.consultantionsdk.im;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final BaseCallController callback;

    final String text;

    final int choice;

    ConfirmClickListener(BaseCallController callback, String text, int choice) {
        this.callback = callback;
        this.text = text;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
        if (!text.equals("取消")) {

            callback.onDialogResult(choice);

        }
    }

}
