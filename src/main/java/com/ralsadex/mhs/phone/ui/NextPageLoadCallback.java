/*
 * Handles a later page for a RefreshListFragment. On success it ends the load-more indicator,
 * appends the page and advances currentPage. On failure it clears the list and shows the failure
 * view.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;

import com.ralsadex.mhs.android.tools.ErrorUtils;

import java.util.List;

class NextPageLoadCallback implements RefreshListFragment.PageLoadCallback {
    final RefreshListFragment fragment;

    NextPageLoadCallback(RefreshListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(Integer status, int total, int page, int maxPage, List items) {
        // Action 2 is the same load-more code that RefreshHandler maps to loadPage.
        fragment.finishRefresh(2);
        if (maxPage > -1 && page >= maxPage) {
            fragment.noMoreData = true;
        }
        if (status.intValue() == 200) {
            // currentPage moves only on success, so after a failure the next load-more asks for
            // the same page again.
            fragment.currentPage = page;
            fragment.loadFailView.setVisibility(View.GONE);
            if (items != null) {
                fragment.items.addAll(items);

            }
            fragment.adapter.setItems(fragment.items);
            fragment.adapter.notifyDataSetChanged();
            // A null or empty page ends paging even when maxPage would allow more.
            if (items == null || items.size() < 1) {
                fragment.noMoreData = true;
            }

        } else {
            if (maxPage < -1) {
                fragment.noMoreData = true;
            } else {
                // A failed later page clears every loaded item, not only this page.
                fragment.items.clear();
                fragment.adapter.setItems(fragment.items);
                fragment.adapter.notifyDataSetChanged();
                fragment.loadFailView.setVisibility(View.VISIBLE);
                ErrorUtils.showError(fragment.mContext, status.intValue());
            }
        }
    }
}
