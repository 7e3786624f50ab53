/*
 * A tap saves the reminder being edited by calling the owning fragment's saveRemind; nothing else
 * happens here.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final AddMedicineRemindFragment owner;

    RefreshClickListener(AddMedicineRemindFragment addMedicineRemindFragment) {
        owner = addMedicineRemindFragment;
    }

    public void onClick(View view) {
        owner.saveRemind();
    }
}
