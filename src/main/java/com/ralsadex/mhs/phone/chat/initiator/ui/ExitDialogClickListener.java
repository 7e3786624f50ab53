/*
 * Dialog button listener that finishes the chat detail activity, reaching the fragment through the
 * ConsultDetailCallback that created it.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final ConsultDetailCallback parent;

    ExitDialogClickListener(ConsultDetailCallback parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int button) {
        parent.f.getActivity().finish();
    }
}
