/*
 * Opens a detail screen for the reminder's medicine, chosen by the medicine's illness type. A type
 * of 0 or below opens MedicineInfoFragment for that medicine, while a positive type opens
 * SelectRemindInfoFragment with the type as its argument; either way the new fragment is added to
 * the back stack.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.utilities.R;

class TimeEditClickListener implements View.OnClickListener {
    final AddMedicineRemindFragment owner;

    TimeEditClickListener(AddMedicineRemindFragment addMedicineRemindFragment) {
        owner = addMedicineRemindFragment;
    }

    public void onClick(View view) {
        int type = owner.remind.getMedicine().getIllnessType();
        // For example, a medicine set from the take page (type 0) or left unset (-1) goes to
        // MedicineInfoFragment, while one from the plan page (type 1) goes to the selector.
        if (type <= 0) {
            FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
            transaction.add(R.id.container, new MedicineInfoFragment(owner.remind.getMedicine()));
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        FragmentTransaction transaction2 = owner.getFragmentManager().beginTransaction();
        transaction2.add(R.id.container, new SelectRemindInfoFragment(type));
        transaction2.addToBackStack(null);
        transaction2.commit();
    }
}
