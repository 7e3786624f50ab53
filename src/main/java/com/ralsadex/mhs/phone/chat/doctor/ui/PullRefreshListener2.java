/*
 * A pull-to-refresh on the free consultation list reloads it through
 * FreeOutcallFragment.loadConsultations and does nothing else.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.phone.view.RefreshListView;

class PullRefreshListener2 implements RefreshListView.OnRefreshListener {

    final FreeOutcallFragment fragment;

    PullRefreshListener2(FreeOutcallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadConsultations();
    }
}
