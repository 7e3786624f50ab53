/*
 * Wheel listener that copies each new wheel index into the FollowUpPreviewAdapter's selectedUnit,
 * which the unit dialog's confirm handler reads.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class UnitWheelListener implements OnWheelChangedListener {
    final FollowUpPreviewAdapter adapter;

    UnitWheelListener(FollowUpPreviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        adapter.selectedUnit = newValue;
    }
}
