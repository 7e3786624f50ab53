/*
 * Removes the progress view and puts the loaded list into the adapter whatever the code; a null
 * list shows as empty because getCount returns 0.
 */
package com.ralsadex.fortunedrpro.msg;

import java.util.List;

class HistoryLoadCallback implements MassMsgApi.MassListCallback {
    final MassSendHistoryFragment outer;

    HistoryLoadCallback(MassSendHistoryFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onMassListLoaded(Integer code, List<MassMsgApi.MassGroupItem> list) {
        outer.dismissProgressFrg();
        outer.adapter.items = list;
        outer.adapter.notifyDataSetChanged();
    }
}
