/*
 * Handles a further page of results for a BaseSearchFragment. It removes the footer, appends the
 * page to the shared item list and refreshes the wrapped adapter, or it shows an error.
 */
package com.ralsadex.mhs.phone.ui;

import android.widget.BaseAdapter;

import com.ralsadex.mhs.android.tools.ErrorUtils;

import java.util.List;

class LoadMoreCallback
        implements BaseSearchFragment.SearchResultCallback {
    final BaseSearchFragment fragment;

    LoadMoreCallback(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer kq, int i, int page, int pageCount, List list) {
        // Re-opens hasMore, which the failure branch below sets back to false.
        fragment.hasMore = true;
        // The loading flag is set once page reaches pageCount, for example page 4 of 4, and also
        // when an empty page arrives.
        if (page >= pageCount) {
            fragment.loading = true;
        }
        // The footer is removed whenever any footer is present.
        if (fragment.resultList.getFooterViewsCount() > 0) {
            fragment.resultList.removeFooterView(fragment.footerView);
        }
        if (kq.intValue() == 200) {
            if ((list != null) && (list.size() > 0)) {
                fragment.items.addAll(list);
                ((BaseAdapter) fragment.resultList.getWrapperdAdapter()).notifyDataSetChanged();
            } else {
                fragment.loading = true;
            }
        } else {
            fragment.hasMore = false;
            ErrorUtils.showError(fragment.mContext, kq.intValue());
        }
    }
}
