/*
 * Handles a later search page. It removes the footer that loadMore added, then appends the page
 * and refreshes the current adapter, or it shows an error.
 */
package com.ralsadex.mhs.phone.ui;

import android.widget.BaseAdapter;

import com.ralsadex.mhs.android.tools.ErrorUtils;

import java.util.List;

class SearchNextPageCallback implements SearchFragment.SearchPageCallback {
    final SearchFragment fragment;

    SearchNextPageCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchPageLoaded(Integer status, int total, int page, int maxPage, List items) {
        // Clears the guard that loadMore set, allowing the next scroll-triggered load.
        fragment.hasMore = true;
        if (page >= maxPage) {
            fragment.noMoreData = true;
        }

        if (fragment.resultList.getFooterViewsCount() > 0) {
            fragment.resultList.removeFooterView(fragment.loadMoreFooter);
        }
        if (status.intValue() == 200) {
            if ((items != null) && (items.size() > 0)) {
                fragment.items.addAll(items);
                ((BaseAdapter) fragment.resultList.getWrapperdAdapter()).notifyDataSetChanged();
            } else {
                // An empty page ends paging even if maxPage allowed more.
                fragment.noMoreData = true;
            }

        } else {
            // The scroll listener starts no further load while this is false.
            fragment.hasMore = false;
            ErrorUtils.showError(fragment.mContext, status.intValue());
        }
    }
}
