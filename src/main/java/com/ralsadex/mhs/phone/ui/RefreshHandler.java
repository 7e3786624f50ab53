/*
 * Connects RefreshListViewV2 events to a RefreshListFragment. Pull is enabled per fragment,
 * load-more stays on until noMoreData is set, and action codes 1 and 2 map to reload and next
 * page.
 */
package com.ralsadex.mhs.phone.ui;

import com.ralsadex.mhs.phone.view.RefreshListViewV2;

class RefreshHandler implements RefreshListViewV2.OnRefreshListenerV2 {
    final RefreshListFragment fragment;

    RefreshHandler(RefreshListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isPullEnabled() {
        return fragment.isPullEnabled();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return !fragment.noMoreData;
    }

    @Override
    public void onAction(int i) {
        if (i == 2) {
            // Only a successful load changes currentPage, so this asks for the page after the last
            // good one.
            fragment.loadPage(fragment.currentPage + 1);
        } else if (i == 1) {
            fragment.reloadData();
        }
    }
}
