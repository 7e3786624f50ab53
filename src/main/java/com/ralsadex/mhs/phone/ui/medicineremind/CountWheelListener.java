/*
 * Copies the dosage wheel's new position into the owning selector's dosageIndex on every change.
 * The selector then holds the current pick as a plain field, and the previous position is ignored.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class CountWheelListener implements OnWheelChangedListener {
    final SelectRemindInfoFragment owner;

    CountWheelListener(SelectRemindInfoFragment selectRemindInfoFragment) {
        owner = selectRemindInfoFragment;
    }

    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        owner.dosageIndex = newValue;
    }
}
