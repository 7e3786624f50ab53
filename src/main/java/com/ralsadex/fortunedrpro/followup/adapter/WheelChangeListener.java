/*
 * Wheel callback that stores the new index in PlanEditAdapter.selectedUnit, where
 * UnitSelectListener reads it to pick the unit text.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class WheelChangeListener implements OnWheelChangedListener {
    final PlanEditAdapter owner;

    WheelChangeListener(PlanEditAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        this.owner.selectedUnit = newValue;
    }
}
