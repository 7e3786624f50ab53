/*
 * Finishes the detail screen with RESULT_OK and no data. The host activity must be a
 * WrapperActivity for the cast.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.Activity;
import android.view.View;

import com.ralsadex.mhs.phone.ui.WrapperActivity;

class RemindCancelListener implements View.OnClickListener {
    final PlanDetailFragment fragment;

    RemindCancelListener(PlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((WrapperActivity)fragment.getActivity()).setResult(Activity.RESULT_OK, null);
        fragment.getActivity().finish();
    }
}
