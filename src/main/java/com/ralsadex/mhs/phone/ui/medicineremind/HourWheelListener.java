/*
 * Mirrors each change of the hour wheel into the owning selector's hour field. The wheel's new
 * position is stored directly as the hour, and the previous position is not used.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

/**
 * 这里 要 小时 事件
 */
class HourWheelListener implements OnWheelChangedListener {
    final SelectRemindInfoFragment owner;

    HourWheelListener(SelectRemindInfoFragment selectRemindInfoFragment) {
        owner = selectRemindInfoFragment;
    }

    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        owner.hour = newValue;
    }
}
