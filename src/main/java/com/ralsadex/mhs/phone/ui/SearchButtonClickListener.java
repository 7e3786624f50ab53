/*
 * Starts a search from the search button when the input is not empty. It hides the fail and empty
 * views, logs the keyword and starts the request. It then saves the keyword to history under the
 * fragment's bctag.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;

import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.db.SearchHistoryStore;
import com.ralsadex.mhs.phone.stat.StatisticUploader;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchButtonClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (StringUtil.isNotEmpty(fragment.searchInput.getText().toString()) ){
            fragment.loadFailLayout.setVisibility(View.GONE);
            fragment.emptyText.setVisibility(View.GONE);
            StatisticUploader.getInstance(fragment.mContext).logSearch(fragment.bctag, fragment.searchInput.getText().toString());
            fragment.doSearch();
            // A history store is opened for this one save and closed right after.
            SearchHistoryStore store = new SearchHistoryStore(fragment.mContext);
            store.saveHistory(fragment.bctag, fragment.searchInput.getText().toString());
            store.close();
        }

    }
}
