/*
 * Opens the add-reminder screen when the add control is tapped. It pushes an
 * AddMedicineRemindFragment, built around a fresh reminder from the owning list fragment, onto the
 * back stack so that Back returns to the list.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.utilities.R;

class AddRemindClickListener implements View.OnClickListener {
    final TakeMedicineRemindFragment owner;

    AddRemindClickListener(TakeMedicineRemindFragment takeMedicineRemindFragment) {
        owner = takeMedicineRemindFragment;
    }

    public void onClick(View view) {
        // A positive fromPage (the plan page) needs a login, while 0 or -1 opens the screen at
        // once; when LoginGuard.requireLogin returns false, nothing is pushed.
        if (owner.fromPage <= 0 || LoginGuard.requireLogin(owner.mContext)) {
            FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
            transaction.add(R.id.container, new AddMedicineRemindFragment(owner.newRemind()));
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
