/*
 * Mirrors each change of the minute wheel into the owning selector's minute field. The wheel's new
 * position is stored as the minute, and the previous position is unused.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

/**
 * 这里 要 分 钟 事件
 */
class MinuteWheelListener implements OnWheelChangedListener {
    final SelectRemindInfoFragment owner;

    MinuteWheelListener(SelectRemindInfoFragment selectRemindInfoFragment) {
        owner = selectRemindInfoFragment;
    }

    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        owner.minute = newValue;
    }
}
