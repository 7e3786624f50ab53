/*
 * When clicked and the search box holds text, hides the failure view, logs the search under the
 * fragment's tag, starts the search, then records the query in search history.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;

import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.db.SearchHistoryStore;
import com.ralsadex.mhs.phone.stat.StatisticUploader;

class SaveSearchClickListener implements View.OnClickListener {
    final BaseSearchFragment fragment;

    SaveSearchClickListener(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (StringUtil.isNotEmpty(fragment.searchEdit.getText().toString())) {
            fragment.failLayout.setVisibility(View.GONE);
            StatisticUploader.getInstance(fragment.mContext).logSearch(fragment.bctag, fragment.searchEdit.getText().toString());
            fragment.search();

            // A new history store is opened on each click and closed right after saving.
            SearchHistoryStore database = new SearchHistoryStore(fragment.mContext);
            database.saveHistory(fragment.bctag, fragment.searchEdit.getText().toString());
            database.close();
        }
    }
}
