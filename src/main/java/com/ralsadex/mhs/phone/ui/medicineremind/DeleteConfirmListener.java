/*
 * Handles the positive button of a delete dialog in one of two modes, chosen by the constructor.
 * Built with an ItemLongClickDeleteListener and a remind id, it passes that single id to
 * MedicineRemindQuery.deleteMedicines and reloads the owner's list. Built with a
 * DeleteClickListener, it runs the fragment's cancelNotifications and finishes the hosting
 * activity.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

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
        this.listOwner = null;
        this.remindId = -1;
    }

    /** The long-pressed remind of the remind list. */
    final ItemLongClickDeleteListener listOwner;
    final long remindId;

    DeleteConfirmListener(ItemLongClickDeleteListener owner, long remindId) {
        this.listener = null;
        this.listOwner = owner;
        this.remindId = remindId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A non-null listOwner marks the long-press mode. The return stops it from falling through
        // to the fragment path, where listener is null.
        if (listOwner != null) {
            Set<Long> ids = new HashSet<Long>();
            ids.add(remindId);
            MedicineRemindQuery.deleteMedicines(listOwner.owner.getActivity(), ids);
            listOwner.owner.reloadList();
            return;
        }
        listener.fragment.cancelNotifications();
        listener.fragment.getActivity().finish();
    }
    
}
