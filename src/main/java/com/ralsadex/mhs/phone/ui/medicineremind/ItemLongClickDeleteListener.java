/*
 * On a long press of a reminder row, shows a dialog asking whether to delete the medicine
 * information, with OK handled by DeleteConfirmListener and Cancel by DeleteCancelListener.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.utilities.R;

class ItemLongClickDeleteListener implements AdapterView.OnItemLongClickListener {
    final TakeMedicineRemindFragment owner;

    ItemLongClickDeleteListener(TakeMedicineRemindFragment takeMedicineRemindFragment) {
        owner = takeMedicineRemindFragment;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The second Builder argument is a theme id passed straight through.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity(), 3);
        builder.setMessage(owner.mContext.getString(R.string.utilities_delete_medicine_info));
        // The row id l, not the position i, goes to the confirm handler, so deletion is keyed by
        // the adapter's item id.
        builder.setPositiveButton(owner.mContext.getString(R.string.btn_ok), new DeleteConfirmListener(this, l));
        builder.setNegativeButton(owner.mContext.getString(R.string.btn_cancel), new DeleteCancelListener(this));
        builder.create().show();
        // Returning true consumes the long press, so the list does not also fire a normal item
        // click for it.
        return true;
    }
}
