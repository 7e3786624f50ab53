package com.ralsadex.fortunedrpro.followup.plan;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class WheelChangeListener implements OnWheelChangedListener {
    final EditPlanFragment owner;

    WheelChangeListener(EditPlanFragment editplanfragment) {
        owner = editplanfragment;
    }

    @Override
    public void onWheelChanged(AbstractWheel abstractwheel, int i, int j) {
        owner.remindIndex = j;
    }
}
