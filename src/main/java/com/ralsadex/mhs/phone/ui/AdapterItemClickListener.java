/*
 * Routes taps in a BaseSearchFragment list. The tapped row becomes a data position, which goes to
 * item selection or to history removal depending on the adapter the list currently wraps.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.ui.search.BaseListAdapter;
import com.ralsadex.mhs.phone.ui.search.SearchHistoryAdapter;

class AdapterItemClickListener implements AdapterView.OnItemClickListener {
    final BaseSearchFragment fragment;

    AdapterItemClickListener(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Header rows come first, so they are subtracted. With one header, a tap at i = 3 gives
        // position 2. A tap on a header gives a negative position and is ignored.
        int position = i - fragment.resultList.getHeaderViewsCount();
        if (position >= 0) {
            if (fragment.resultList.getWrapperdAdapter() instanceof BaseListAdapter) {
                // Positions at or past items.size() are dropped before items.get is called.
                if (position >= 0 && fragment.items != null && fragment.items.size() > position) {
                    fragment.onItemSelected(position, fragment.items.get(position));
                }
            } else if (fragment.resultList.getWrapperdAdapter() instanceof SearchHistoryAdapter) {
                fragment.removeHistory(position);
            }
        }
    }
}
