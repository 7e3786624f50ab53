/*
 * Applies the server's group list to CircleGroupListFragment once the progress indicator has been
 * dismissed.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import java.util.List;

import android.view.View;

import com.jalroza.consultantionsdk.model.GroupInfo;
import com.ralsadex.fortunedrpro.circle.adapter.GroupAdapter;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;

class GroupListResultHandler implements ForumService.GroupListCallback {
    final CircleGroupListFragment fragment;

    GroupListResultHandler(CircleGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer resultCode, List<GroupInfo> groupInfos) {
        fragment.dismissProgressIconFrg();
        // Only code 200 with at least one group counts as success; an empty list shows the failure
        // layout and keeps whatever list and adapter were already set.
        if (resultCode == 200 && groupInfos.size() > 0) {
            fragment.loadingFailLayout.setVisibility(View.GONE);
            fragment.groups = groupInfos;
            // A new adapter is built on each load instead of updating the old one, because groups
            // now points at a different list.
            fragment.groupAdapter = new GroupAdapter(fragment.getActivity(), fragment.groups);
            fragment.groupListView.setAdapter(fragment.groupAdapter);
            fragment.groupListView.setVisibility(View.VISIBLE);
        } else {
            fragment.loadingFailLayout.setVisibility(View.VISIBLE);
        }
    }
}
