/*
 * Shows the friend request list on the owning fragment when the server answers with code 200 and
 * at least one entry, building a new adapter over the returned list.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.circle.adapter.FriendRequestAdapter;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;

import java.util.List;

class MemberListCallback implements ForumService.MessageListCallback {
    final FriendRequestFragment owner;

    MemberListCallback(FriendRequestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Integer errorCode, List<CircleDoctor> memberList) {
        // An empty list is treated like an error: the failure layout is shown and the list view is
        // left as it was.
        if(errorCode.intValue() == 200 && memberList.size() > 0) {
            owner.loadingFailLayout.setVisibility(View.GONE);
            owner.requestList = memberList;
            owner.requestAdapter = new FriendRequestAdapter(owner.getActivity(), owner.requestList);
            owner.requestListView.setAdapter(owner.requestAdapter);
            owner.requestListView.setVisibility(View.VISIBLE);
        } else {
            owner.loadingFailLayout.setVisibility(View.VISIBLE);
        }
    }
}
