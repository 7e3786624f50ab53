package com.ralsadex.fortunedrpro.msg;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final MassSendHistoryFragment outer;

    HistoryItemClickListener(MassSendHistoryFragment outer) {
        this.outer = outer;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        MassMsgApi.MassGroupItem item = outer.adapter.getEntry(arg2);
        MsgNavigator.openMassDetail(outer, item);
    }
}
