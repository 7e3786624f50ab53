/*
 * Enables pull-to-refresh but not load-more, and answers every pull by reloading consultations
 * without the progress icon.
 */
package com.ralsadex.fortunedrpro.msg;

import com.ralsadex.mhs.phone.view.RefreshListViewV2;

class ListRefreshListener implements RefreshListViewV2.OnRefreshListenerV2{

    final ClinicHomePageFragment fragment;

    ListRefreshListener(ClinicHomePageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAction(int action) {
        // The action value is ignored.
        fragment.loadConsultations(false);
    }

    @Override
    public boolean isPullEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

}
