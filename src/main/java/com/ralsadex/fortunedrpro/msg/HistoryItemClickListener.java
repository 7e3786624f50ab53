/*
 * Opens the detail screen for a tapped mass-send history row by passing the adapter's entry at
 * that position to MsgNavigator.openMassDetail.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final MassSendHistoryFragment outer;

    HistoryItemClickListener(MassSendHistoryFragment outer) {
        this.outer = outer;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MassMsgApi.MassGroupItem item = outer.adapter.getEntry(position);
        MsgNavigator.openMassDetail(outer, item);
    }
}
