/*
 * Deletes one medicine record when its delete control is tapped, wrapping that medicine's id in a
 * one-element set for MedicineRemindManager.deleteMedicines. Nothing on screen is refreshed here;
 * the manager call is the only effect.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindManager;

import java.util.HashSet;
import java.util.Set;

class MedicineDeleteClickListener implements View.OnClickListener {
    final SelectRemindInfoFragment.MedicineAdapter owner;
    final Medicine medicine;

    MedicineDeleteClickListener(SelectRemindInfoFragment.MedicineAdapter medicineAdapter, Medicine medicine2) {
        owner = medicineAdapter;
        medicine = medicine2;
    }

    public void onClick(View view) {
        Set<Long> medicineIds = new HashSet<>();
        medicineIds.add(Long.valueOf(medicine.getMedicineId()));
        // owner.owner is the selector fragment that encloses the adapter, and its context is used
        // to obtain the manager instance.
        MedicineRemindManager.getInstance(owner.owner.mContext).deleteMedicines(medicineIds);
    }
}
