/*
 * Each wheel change writes the new index into FollowUpAdapter.selectedUnit.
 * IntervalDialogClickListener later uses that index into FollowUpConstants.dateUnits to choose the
 * unit label.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

/**
 * Stores the selected wheel index in the adapter.
 */
class WheelValueListener implements OnWheelChangedListener {
    final FollowUpAdapter adapter;

    WheelValueListener(FollowUpAdapter followUpAdapter) {
        this.adapter = followUpAdapter;
    }

    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        this.adapter.selectedUnit = newValue;
    }
}
