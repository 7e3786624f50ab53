/*
 * Closes the plan detail screen by finishing its host activity.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class PlanDetailCloseListener implements View.OnClickListener {
    final PlanDetailFragment fragment;

    PlanDetailCloseListener(PlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
