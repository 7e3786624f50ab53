/*
 * Pull-to-refresh handler that reloads page 1 of ConsultRecordFragment's records;
 * ConsultListCallback then ends the refresh.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.phone.view.RefreshListView;

class PullRefreshListener implements RefreshListView.OnRefreshListener {
    final ConsultRecordFragment owner;

    PullRefreshListener(ConsultRecordFragment frg) {
        owner = frg;
    }

    @Override
    public void onRefresh() {
        owner.loadConsultations();
    }
}
