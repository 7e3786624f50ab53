/*
 * Receives the keyword search result. Status 1 with a list replaces consultList and installs a new
 * ConsultAdapter built from that list and the query; any other outcome keeps the previous results.
 * In every case the progress dialog is dismissed and the empty view updated.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import java.util.ArrayList;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultAdapter;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.SearchResultCallback.java</li>
 *</ul>
 *
 */
class SearchResultCallback implements SummaryListCallback {

	final ClinicSearchFragment fragment;
	SearchResultCallback(ClinicSearchFragment _fragment) {
		fragment = _fragment;
	}

	@Override
	public void onSummaryListLoaded(int status, ArrayList<ImConsultation> consults) {
		fragment.dismissProgressDialog();
		if (status == 1 && consults != null) {
			MhsLog.info("SearchConsultFragment", "result=" + consults.size());
			fragment.consultList = consults;
			fragment.adapter = new ConsultAdapter(fragment.mContext, fragment.consultList, 2, fragment.queryText);
			fragment.listView.setAdapter(fragment.adapter);
		}
		fragment.updateEmptyView();
	}
}
