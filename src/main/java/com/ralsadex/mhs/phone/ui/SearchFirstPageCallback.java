/*
 * Handles page 1 of a SearchFragment search. On success it replaces the items, builds a new
 * adapter for the current input and shows either the results or the empty state. On failure it
 * hides the results and shows the fail layout with an error.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;

import com.ralsadex.mhs.android.tools.ErrorUtils;

import java.util.List;

class SearchFirstPageCallback implements SearchFragment.SearchPageCallback {
    final SearchFragment fragment;

    SearchFirstPageCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchPageLoaded(Integer status, int total, int page, int maxPage, List items) {
        fragment.dismissProgressIconFrg();
        // There is no -1 case here, so page 1 with a maxPage of 1 or less ends paging.
        if (page >= maxPage) {
            fragment.noMoreData = true;
        }

        if (status.intValue() == 200) {
            fragment.resultList.setVisibility(View.VISIBLE);
            fragment.resultLayout.setVisibility(View.VISIBLE);
            fragment.items.clear();
            if (items != null) {
                fragment.items.addAll(items);

            }

            // The new adapter replaces whatever the list showed, including history, so later taps
            // take the item branch in SearchItemClickListener.
            fragment.adapter = fragment.createAdapter(fragment.items, fragment.searchInput.getText().toString());
            fragment.resultList.setAdapter(fragment.adapter);
            if (fragment.items.size() < 1) {
                fragment.emptyText.setVisibility(View.VISIBLE);
                fragment.showEmpty();
            } else {
                fragment.emptyText.setVisibility(View.GONE);
            }
            // Ends paging when the first page is empty.
            if (items == null || items.size() < 1) {
                fragment.noMoreData = true;
            }

        } else {
            fragment.resultList.setVisibility(View.GONE);
            fragment.resultLayout.setVisibility(View.GONE);
            fragment.emptyText.setVisibility(View.GONE);
            fragment.loadFailLayout.setVisibility(View.VISIBLE);
            ErrorUtils.showError(fragment.mContext, status.intValue());
        }
    }
}
