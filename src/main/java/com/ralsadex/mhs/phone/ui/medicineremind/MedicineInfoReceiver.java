/*
 * Local broadcast receiver that the medicine info fragment registers in onStart for the remind
 * info finish action; only page 3 broadcasts replace the fragment's medicine, so its own page 4
 * save broadcast is ignored.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;

class MedicineInfoReceiver extends BroadcastReceiver {
    final MedicineInfoFragment fragment;

    MedicineInfoReceiver(MedicineInfoFragment frg) {
        fragment = frg;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int p = intent.getIntExtra("extra_page", -1);

        MhsLog.info("MedicineInfoFragment", "med info=" + p);

        if (p == 3) {
            Medicine m = intent.getParcelableExtra("extra_data");

            fragment.setMedicine(m);
        }

    }
}
