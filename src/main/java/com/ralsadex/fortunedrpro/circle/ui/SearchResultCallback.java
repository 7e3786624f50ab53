/*
 * Receives friend search results for FriendSearchFragment, together with the keyword that produced
 * them. It dismisses the progress indicator before looking at the status. Only status 200 with a
 * non-empty list replaces friendList, builds a new CircleSearchAdapter with the keyword, shows the
 * list and hides the failure layout.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

import java.util.List;

import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.circle.adapter.CircleSearchAdapter;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;

class SearchResultCallback implements ForumService.SearchFriendCallback {

    final FriendSearchFragment owner;
    final String keyword;

    SearchResultCallback(FriendSearchFragment searchFragment, String word) {
        this.owner = searchFragment;
        this.keyword = word;
    }

    @Override
    public void onResult(Integer status, List<CircleDoctor> list) {
        this.owner.dismissProgressIconFrg();
        // A failed or empty result leaves the previous results and visibility unchanged.
        if ((status.intValue() == 200) && (list != null) && (list.size() > 0)) {
            this.owner.friendList = list;
            this.owner.friendAdapter = new CircleSearchAdapter(owner.getActivity(), owner.friendList, keyword);
            this.owner.friendsListView.setAdapter(this.owner.friendAdapter);
            this.owner.friendsListView.setVisibility(View.VISIBLE);
            this.owner.loadingFailLayout.setVisibility(View.GONE);
        }
    }
}
