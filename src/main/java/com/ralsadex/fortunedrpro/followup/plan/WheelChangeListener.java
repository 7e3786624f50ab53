/*
 * Wheel change handler that stores the newly chosen index in EditPlanFragment.remindIndex, which
 * WheelSelectConfirmListener later reads.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class WheelChangeListener implements OnWheelChangedListener {
    final EditPlanFragment owner;

    WheelChangeListener(EditPlanFragment editPlanFragment) {
        owner = editPlanFragment;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        owner.remindIndex = newValue;
    }
}
