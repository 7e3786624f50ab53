/*
 * Closes the host activity when the group list header's left button is tapped, leaving the group
 * list screen.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class GroupListCloseListener implements View.OnClickListener {
    final CircleGroupListFragment fragment;

    GroupListCloseListener(CircleGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
