/*
 * Add-button handler: the button's tag holds the row position set in getView. That position picks
 * the doctor from the adapter's items, which becomes selected and opens the referral send page.
 */
package com.ralsadex.fortunedrpro.referred.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.referral.ReferralNavigator;

class DoctorItemClickListener implements View.OnClickListener {
    final DoctorSearchAdapter adapter;

    DoctorItemClickListener(DoctorSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.selected = adapter.items.get((Integer) v.getTag());

        ReferralNavigator.openReferralSend(adapter.context, adapter.selected);


    }

}
