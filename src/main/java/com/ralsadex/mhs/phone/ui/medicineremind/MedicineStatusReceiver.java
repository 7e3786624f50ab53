/*
 * Blanks the editor's medicine name when a broadcast reports that the medicine currently chosen
 * for this reminder is in a list of ids. It acts only on status 0 with a non-empty id list, and
 * only when the reminder's medicine has a positive id.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;

import java.util.ArrayList;

class MedicineStatusReceiver extends BroadcastReceiver {
    final AddMedicineRemindFragment owner;

    MedicineStatusReceiver(AddMedicineRemindFragment AddMedicineRemindFragment) {
        owner = AddMedicineRemindFragment;
    }

    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra("com.ralsadex.mhs.phone.healthapps.EXTAR_STATUE", -1);
        ArrayList<Integer> medicineIds = intent.getIntegerArrayListExtra("com.ralsadex.mhs.phone.healthapps.EXTAR_DATA_LIST");
        // A missing status reads as -1 and a missing list as null; both skip the check.
        if (status == 0 && medicineIds != null && medicineIds.size() > 0) {
            Medicine medicine = owner.remind.getMedicine();
            if (medicine != null && medicine.getMedicineId() > 0) {
                for (Integer id : medicineIds) {
                    // The Integer is unboxed for the numeric comparison with getMedicineId; the
                    // first match blanks the name view and stops the scan.
                    if (id == medicine.getMedicineId()) {
                        owner.nameView.setText("");
                        break;
                    }
                }
            }
        }
    }
}
