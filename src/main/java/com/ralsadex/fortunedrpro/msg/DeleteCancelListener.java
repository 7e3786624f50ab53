/*
 * Closes the delete confirmation dialog without touching the consultation; the stored long-click
 * listener is not read.
 */
package com.ralsadex.fortunedrpro.msg;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ConsultItemLongClickListener outer;

    DeleteCancelListener(ConsultItemLongClickListener outer) {
        this.outer = outer;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
