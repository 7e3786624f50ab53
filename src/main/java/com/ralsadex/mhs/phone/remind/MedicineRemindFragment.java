package com.ralsadex.mhs.phone.remind;

import android.content.Context;

import com.ralsadex.mhs.phone.ui.medicineremind.MedicineRemindBusiness;

/**
 * Entry of the medicine reminds at app start.
 */
public class MedicineRemindFragment {

    /**
     * Starts the per-minute check that notifies the reminds due.
     */
    public static void startRemindAlarm(Context context) {
        MedicineRemindBusiness.start(context);
    }
}
