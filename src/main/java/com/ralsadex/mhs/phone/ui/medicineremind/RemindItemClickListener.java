/*
 * Opens the editor for a tapped reminder row after the same login check used for adding, where a
 * positive fromPage needs a login. The chosen reminder first goes through initRemind so its
 * illness type matches this page, then the editor is pushed onto the back stack.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.utilities.R;

class RemindItemClickListener implements AdapterView.OnItemClickListener {
    final TakeMedicineRemindFragment owner;

    RemindItemClickListener(TakeMedicineRemindFragment takeMedicineRemindFragment) {
        owner = takeMedicineRemindFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (owner.fromPage <= 0 || LoginGuard.requireLogin(owner.mContext)) {
            FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
            // Position i indexes remindList directly, so the adapter's rows must be in that list's
            // order.
            transaction.add(R.id.container, new AddMedicineRemindFragment(owner.initRemind(owner.remindList.get(i))));
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
