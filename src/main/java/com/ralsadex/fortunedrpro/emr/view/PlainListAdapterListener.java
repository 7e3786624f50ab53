package com.ralsadex.fortunedrpro.emr.view;

import com.ralsadex.fortunedrpro.emr.adapter.ListItemAdapter;

/**
 * Rebuilds the list's rows whenever the adapter's item count changes.
 */
class PlainListAdapterListener implements ListItemAdapter.OnCountChangedListener {
    final PlainListView listView;

    PlainListAdapterListener(PlainListView v) {
        listView = v;
    }

    /**
     * itemCount is not used. Any count change triggers a full rebuild of the rows.
     */
    public void onCountChanged(int itemCount) {
        listView.refreshItems();
    }
}
