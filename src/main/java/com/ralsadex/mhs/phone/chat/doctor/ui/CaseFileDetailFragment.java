/*
 * Shows the diagnosis detail of one consultation case file inside a fragment. onCreateView
 * inflates the layout and looks up the four text views. Only then does onActivityCreated wire the
 * back button and start loading, so the views exist before any request is issued. The record id
 * and a sex/age string are read from the hosting activity's intent extras. The fetched record is
 * handed to ConsultDetailLoadCallback2 together with this fragment.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.http.ClinicService;

/**
 * 会诊病例诊断界面
 */
public class CaseFileDetailFragment extends PhoneBaseFragment {
	View rootView;
	// UI Elements
	TextView dateTv;
	TextView contentTv;
	TextView drugTv;
	TextView descTv;

	// 网络请求
	private ClinicService httpClient;

	private long consultationId;

	String sexAge;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_clinic_case_file_detail, container, false);
		bindViews();
		return rootView;
	}

	private void bindViews() {
		dateTv = (TextView) rootView.findViewById(R.id.fileDateTv);
		contentTv = (TextView) rootView.findViewById(R.id.consultContentTv);
		drugTv = (TextView) rootView.findViewById(R.id.relatedDrugTv);
		descTv = (TextView) rootView.findViewById(R.id.relatedDescTv);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindBackButton();
		loadDetail();
	}

	private void bindBackButton() {
		rootView.findViewById(R.id.backBtn).setOnClickListener(new BackClickListener(this));
	}

	private void loadDetail() {
		// The progress indicator covers the bodyContent area before the request is sent, so it is
		// visible while the record loads.
		showProgressIconFrg(getActivity(), R.id.bodyContent, true);
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			// With no extras, or no "id" key, the id stays 0, which still passes the check below,
			// so a request is sent for id 0.
			consultationId = bundle.getLong("id", 0);
			sexAge = bundle.getString("sexAge");
		}

		httpClient = new ClinicService(mContext);
		if (consultationId >= 0) {
			// The callback gets this fragment so it can fill the text views found in bindViews
			// once the record arrives.
			httpClient.fetchRecordInfo(consultationId, new ConsultDetailLoadCallback2(this));
		}

	}
}
