/*
 * Tick callback that runs the medicine reminder check on each tick the minute tick receiver
 * delivers; MedicineRemindBusiness registers it in start.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.ui.medicineremind.receiver.TimeMinuterTickReceiver;

final class TimeTickListener implements TimeMinuterTickReceiver.TickCallback {
    @Override
    public void onTick(Context context1, Intent intent1) {
        MedicineRemindBusiness.checkAndNotify(context1);
    }
}
