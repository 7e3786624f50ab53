package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class GroupDetailSaveListener implements View.OnClickListener {
    final GroupManagerDetailFragment fragment;

    GroupDetailSaveListener(GroupManagerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // saveChanges builds the id strings before returning, so clearing the lists afterwards
        // does not change the request.
        this.fragment.saveChanges();
        this.fragment.removedMembers.clear();
        this.fragment.addedMembers.clear();
    }
}
