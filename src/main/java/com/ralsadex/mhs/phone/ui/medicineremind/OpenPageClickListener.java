/*
 * Opens the reminder-info selector in mode 0 over the add-reminder editor, passing the editor's
 * reminder. The transaction joins the back stack so Back returns to the editor.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.utilities.R;

class OpenPageClickListener implements View.OnClickListener {
    final AddMedicineRemindFragment owner;

    OpenPageClickListener(AddMedicineRemindFragment addMedicineRemindFragment) {
        owner = addMedicineRemindFragment;
    }

    public void onClick(View view) {
        FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
        transaction.add(R.id.container, new SelectRemindInfoFragment(0, owner.remind));
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
