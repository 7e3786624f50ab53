/*
 * Closes the host activity from the friend-selection header's left button, so no group is created
 * and no result is set.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class GroupSelectCloseListener implements View.OnClickListener {
    final AddGroupMemberFragment fragment;

    GroupSelectCloseListener(AddGroupMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
