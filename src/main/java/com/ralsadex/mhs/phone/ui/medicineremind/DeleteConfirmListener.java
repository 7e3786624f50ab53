package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * deleteListener
     */
    final DeleteClickListener listener;
    
    /**
     * @param fragment
     */
    DeleteConfirmListener(
            DeleteClickListener fragment) {
        this.listener = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletion runs first, while the fragment is still attached to its activity. After that
        // the activity is finished.
        listener.fragment.cancelNotifications();
        listener.fragment.getActivity().finish();
    }
    
}
