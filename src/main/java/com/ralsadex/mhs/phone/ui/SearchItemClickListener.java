/*
 * Routes a tap in SearchFragment's result list. Result rows go to onItemSelected with their item,
 * history rows go to onHistoryItemClick, and header rows are skipped.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.ui.search.BaseListAdapter;
import com.ralsadex.mhs.phone.ui.search.SearchHistoryAdapter;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SearchItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        // Subtracts the header rows; with one header, a tap at i = 1 gives position 0.
        int position = i - fragment.resultList.getHeaderViewsCount();
        if (position >= 0) {
            if (fragment.resultList.getWrapperdAdapter() instanceof BaseListAdapter) {
                // Rows at or past items.size() are dropped before items.get is called.
                if ((position >= 0) && (fragment.items != null) && (fragment.items.size() > position)) {
                    fragment.onItemSelected(position, fragment.items.get(position));
                }
            } else if (fragment.resultList.getWrapperdAdapter() instanceof SearchHistoryAdapter) {
                fragment.onHistoryItemClick(position);
            }
        }
    }
}
