/*
 * Pull-to-refresh handler that reloads page 1 of ClinicRecordListFragment's consultation records.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.phone.view.RefreshListView;

class RefreshListener implements RefreshListView.OnRefreshListener {
	final ClinicRecordListFragment owner;
	RefreshListener(ClinicRecordListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.loadConsultList();
	}
}
