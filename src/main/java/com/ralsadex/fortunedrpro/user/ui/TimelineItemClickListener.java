/*
 * Opens the by-id page with the record's waterNumber when a timeline data row whose
 * businessOrderType is -1 is tapped; header rows and all other types do nothing.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;
import android.widget.AdapterView;

class TimelineItemClickListener implements AdapterView.OnItemClickListener {

    final TimelineFragment fragment;

    TimelineItemClickListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The ListView position maps straight onto the adapter's grouped items, header rows
        // included.
        TimelineFragment.TimelineEntry entry = fragment.adapter.getEntry(position);

        if (entry != null && entry.viewType == 1 && entry.record != null) {
            if (entry.record.businessOrderType == -1) {
                PageNavigator.launchByIdPage(fragment, entry.record.waterNumber);
            }
        }
    }
}
