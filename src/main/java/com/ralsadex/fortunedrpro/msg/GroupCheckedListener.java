/*
 * Switches MyMessageFragment between its doctor page (vRadio0) and room page (vRadio1) when the
 * radio selection changes, hiding the right title area in both cases.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;
import android.widget.RadioGroup;

import com.ralsadex.fortunedrpro.R;

class GroupCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MyMessageFragment outer;

    GroupCheckedListener(MyMessageFragment outer) {
        this.outer = outer;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than these two change nothing.
        if (checkedId == R.id.vRadio0) {
            outer.rightLayout.setVisibility(View.INVISIBLE);
            outer.showDoctorPage();
        }
        else if (checkedId == R.id.vRadio1) {
            outer.rightLayout.setVisibility(View.INVISIBLE);
            outer.showRoomPage();
        }
    }
}
