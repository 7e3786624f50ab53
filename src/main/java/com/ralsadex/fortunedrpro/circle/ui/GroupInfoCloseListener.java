/*
 * Title bar back handler for the info management screen. Finishing the host activity drops any
 * queued member edits that were never saved.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class GroupInfoCloseListener implements View.OnClickListener {
    final GroupManagerInfoFragment fragment;

    GroupInfoCloseListener(GroupManagerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
