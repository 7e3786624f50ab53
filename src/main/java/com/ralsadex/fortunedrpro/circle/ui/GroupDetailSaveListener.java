package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class GroupDetailSaveListener implements View.OnClickListener {
    final GroupManagerDetailFragment fragment;

    GroupDetailSaveListener(GroupManagerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The queued additions and removals are cleared only once the save succeeds, so a failed
        // save sends them again on the next tap.
        this.fragment.saveChanges();
    }
}
