/*
 * Title bar back handler for the detail management screen. Finishing the host activity drops any
 * queued member additions and removals that were never saved.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class GroupDetailCloseListener implements View.OnClickListener {
    final GroupManagerDetailFragment fragment;

    GroupDetailCloseListener(GroupManagerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
