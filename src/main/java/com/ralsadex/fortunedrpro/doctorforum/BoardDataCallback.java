/*
 * Handles the forum-index response for the peer forum page. It hides the progress icon, and shows
 * the failure view when no response or no forum list arrives. Otherwise it parses the JSON board
 * array into the fragment, shows an unmerged list and starts the request that adds post counts.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.forum.adapter.BoardListAdapter;
import com.ralsadex.mhs.phone.http.RemoteDataLoader;
import com.ralsadex.mhs.phone.http.bean.forum.ResponseData;

class BoardDataCallback implements RemoteDataLoader.ResultCallback {

    final PeerForumFragment fragment;

    BoardDataCallback(PeerForumFragment parent) {
        fragment = parent;
    }

    @Override
    public void onResult(ResponseData result) {
        fragment.dismissProgressIconFrg();
        if (result == null) {
            fragment.loadingFailView.setVisibility(View.VISIBLE);
            return;
        }
        String jsonString = result.getForumList();
        if (jsonString == null) {
            fragment.loadingFailView.setVisibility(View.VISIBLE);
        } else {
            // Cleared as soon as a forum list string arrives, even if it parses to an empty list.
            fragment.isFirstLoad = false;
            Gson gson = new Gson();
            fragment.boardList = gson.fromJson(jsonString, new BoardListTypeToken(this).getType());
            // An empty or null parsed list shows neither the list nor the failure view, and starts
            // no merge.
            if (fragment.boardList != null && fragment.boardList.size() > 0) {
                fragment.boardListView.setVisibility(View.VISIBLE);
                fragment.boardAdapter = new BoardListAdapter(fragment.getActivity(), fragment.boardList);
                fragment.boardListView.setAdapter(fragment.boardAdapter);
                // On success BoardMergeCallback replaces this adapter with one built over the
                // boards that carry post counts.
                fragment.mergeBoardCounts(fragment.boardList);
            }


        }
    }
}
