/*
 * Turns a row tap in a RefreshListFragment into onItemSelected with the matching data item. Header
 * rows and rows outside the item list are ignored.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.ui.search.BaseListAdapter;

class RefreshItemClickListener implements AdapterView.OnItemClickListener {
    final RefreshListFragment fragment;

    RefreshItemClickListener(RefreshListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // With two headers, a tap at i = 2 gives position 0, which is the first item.
        int position = i - fragment.listView.getHeaderViewsCount();
        if (position >= 0 && (fragment.listView.getWrapperdAdapter() instanceof BaseListAdapter) &&
                position < fragment.items.size()) {
            fragment.onItemSelected(position, fragment.items.get(position));
        }
    }
}
