package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancel of the delete dialog (closes the dialog) and of the select page (leaves the page with no
 * result).
 */
class CancelClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    final SelectRemindInfoFragment fragment;

    CancelClickListener(DeleteClickListener listener) {
        this.fragment = null;
    }

    CancelClickListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().getFragmentManager().popBackStack();
    }
}
