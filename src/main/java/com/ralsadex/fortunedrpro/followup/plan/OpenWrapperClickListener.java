/*
 * Handles the plan fragment's back button by asking the host activity to go back. The cast
 * requires the host to be a WrapperActivity.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

import com.ralsadex.mhs.phone.ui.WrapperActivity;

class OpenWrapperClickListener implements View.OnClickListener {
    final FollowUpPlanFragment owner;

    OpenWrapperClickListener(FollowUpPlanFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        ((WrapperActivity) owner.getActivity()).goBack();
    }
}
