/*
 * Handles the first-page result for a RefreshListFragment. It stops the progress and pull
 * indicators, then replaces the whole item list on success. Otherwise it shows the empty tip or
 * the failure view with an error message.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.List;

class InitialLoadCallback implements RefreshListFragment.PageLoadCallback {
    final RefreshListFragment fragment;

    InitialLoadCallback(RefreshListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(Integer status, int total, int page, int maxPage, List items) {
        fragment.dismissProgressIconVG();
        fragment.finishRefresh(1);
        // A maxPage of -1 means no load-more, so this check never ends paging then. With page 3
        // and maxPage 3, paging ends.
        if (maxPage > -1 && page >= maxPage) {
            fragment.noMoreData = true;
        }
        // status is unboxed here, so it must not be null.
        if (status.intValue() == 200) {
            fragment.currentPage = page;
            fragment.loadFailView.setVisibility(View.GONE);
            // The list is replaced rather than appended to, because this runs for page 1 and for a
            // reload.
            fragment.items.clear();
            if (items != null) {
                fragment.items.addAll(items);

            }
            fragment.adapter.setItems(fragment.items);
            fragment.adapter.notifyDataSetChanged();
            // An empty first page shows the fail view with the empty tip in place of the error
            // tip, and it also disables load-more.
            if (fragment.items.size() < 1) {
                fragment.noMoreData = true;
                ((TextView) fragment.rootView.findViewById(R.id.vLoadFailTip)).setText(fragment
                        .getEmptyTip());
                fragment.loadFailView.setVisibility(View.VISIBLE);
            }
        } else {
            // A maxPage below -1 only stops further paging; the current items stay and no error is
            // shown.
            if (maxPage < -1) {
                fragment.noMoreData = true;
            } else {
                fragment.items.clear();
                fragment.adapter.setItems(fragment.items);
                fragment.adapter.notifyDataSetChanged();
                fragment.loadFailView.setVisibility(View.VISIBLE);
                ErrorUtils.showError(fragment.mContext, status.intValue());
            }
        }
    }
}
