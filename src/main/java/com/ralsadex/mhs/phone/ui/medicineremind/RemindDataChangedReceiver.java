/*
 * Reloads the owning fragment's reminder list on the thread that delivers the broadcast, not in a
 * background task, whenever a registered data-changed action arrives. The fragment registers it in
 * onStart and removes it in onStop.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RemindDataChangedReceiver extends BroadcastReceiver {
    final TakeMedicineRemindFragment owner;

    RemindDataChangedReceiver(TakeMedicineRemindFragment takeMedicineRemindFragment) {
        owner = takeMedicineRemindFragment;
    }

    public void onReceive(Context context, Intent intent) {
        owner.reloadList();
    }
}
