/*
 * Handles the page-1 load of ClinicRecordListFragment on start and on refresh. It replaces the
 * record list and adapter, stores the total page count, and then ends the refresh and updates the
 * empty view.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.callback.ConsultPageResultCallback;
import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultRecordAdapter;

class RecordListCallback implements ConsultPageResultCallback {
	final ClinicRecordListFragment owner;
	RecordListCallback(ClinicRecordListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onConsultPageResult(int result, ConsultantListResult listResult) {
		MhsLog.info("OutcallRecordFragment", "consultantionList:code=" + result);
		owner.dismissProgressIconFrg();
		// The result code is not checked; any reply with data is used, and a null reply keeps the
		// previous records and adapter.
		if (listResult != null && listResult.data != null) {
			owner.records = listResult.data;
			owner.adapter = new ConsultRecordAdapter(owner.mContext, owner.records, 1);
			owner.listView.setAdapter(owner.adapter);
			owner.totalPage = listResult.totalPage;
		}
		// Runs on every reply so the pull-to-refresh header always closes.
		owner.listView.onRefreshComplete();
		owner.updateEmptyView();
	}
}
