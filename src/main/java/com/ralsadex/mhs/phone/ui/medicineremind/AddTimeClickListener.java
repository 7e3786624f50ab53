/*
 * Handles a tap on the editor's add-time control by stacking a SelectRemindInfoFragment in mode 1
 * over it. The editor's reminder is passed along, and the transaction joins the back stack so Back
 * returns to the editor.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.utilities.R;

class AddTimeClickListener implements View.OnClickListener {
    final AddMedicineRemindFragment owner;

    AddTimeClickListener(AddMedicineRemindFragment addMedicineRemindFragment) {
        owner = addMedicineRemindFragment;
    }

    public void onClick(View view) {
        FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
        transaction.add(R.id.container, new SelectRemindInfoFragment(1, owner.remind));
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
