/*
 * Wheel listener that copies each new wheel index into the owning FollowUpEditAdapter's
 * selectedUnit. The interval dialog's confirm handler reads that field as an index into
 * FollowUpConstants.dateUnits.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class IntervalUnitWheelListener implements OnWheelChangedListener {
    final FollowUpEditAdapter owner;

    IntervalUnitWheelListener(FollowUpEditAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        owner.selectedUnit = newValue;
    }
}
