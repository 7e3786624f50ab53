/*
 * Applies results sent back from the picker pages to the reminder being edited, choosing a case by
 * the int extra "extra_page". Each case writes into the owner's reminder or time list and then
 * refreshes the matching text; a missing page (read as -1) or an unknown page is ignored.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;

class MedicinePageReceiver extends BroadcastReceiver {
    final AddMedicineRemindFragment owner;

    MedicinePageReceiver(AddMedicineRemindFragment addMedicineRemindFragment) {
        owner = addMedicineRemindFragment;
    }

    public void onReceive(Context context, Intent intent) {
        int page = intent.getIntExtra("extra_page", -1);
        switch (page) {
            case 0:
                // Page 0 carries an int in "extra_data" that updateTimes receives; -1 is passed if
                // the extra is absent.
                int status = intent.getIntExtra("extra_data", -1);
                owner.updateTimes(status);
                return;
            case 1:
                // Page 1 returns a whole reminder, but only its dosage is copied onto the one
                // being edited.
                MedicineRemind remind = (MedicineRemind) intent.getParcelableExtra("extra_data");
                owner.remind.setDosage(remind.getDosage());
                owner.updateDosageText();
                return;
            case 2:
                // Page 2 sets the time at "extra_time_index" to the string in "extra_data".
                int index = intent.getIntExtra("extra_time_index", -1);
                owner.setTime(index, intent.getStringExtra("extra_data"));
                return;
            case 3:
            // Pages 3 and 4 both return a medicine; its drug id is copied onto the reminder along
            // with the medicine itself before the name text is redrawn.
            case 4:
                Medicine medicine = (Medicine) intent.getParcelableExtra("extra_data");
                owner.remind.setMedicine(medicine);
                owner.remind.setDrugId(medicine.getDrugId());
                owner.updateNameText();
                return;
            default:
                return;
        }
    }
}
