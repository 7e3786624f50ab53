/*
 * Shows a patient's name, sex and age from the consultation passed in the hosting activity's
 * intent, and wires the back, health record, consultation record and case file buttons.
 * onCreateView finds the views, then onActivityCreated reads the consultation and fills them
 * before attaching the handlers. The handlers read the consultation through the package-private
 * field.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;

public class PatientInfoFragment extends PhoneBaseFragment {
	private View rootView;
	private TextView nameView;
	private TextView sexView;
	private TextView ageView;

	/**
	 * Stays null when the intent has no extras or no "consultantion" entry, in which case the
	 * health record handler skips its action.
	 */
	ImConsultation consultation = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_clinic_patient_info, container,
				false);
		initViews();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs before initListeners so the handlers see an already loaded consultation.
		showPatientInfo();
		initListeners();
	}

	private void initViews() {
		nameView = (TextView) rootView.findViewById(R.id.patientNameTv);
		sexView = (TextView) rootView.findViewById(R.id.patientSexTv);
		ageView = (TextView) rootView.findViewById(R.id.patientAgeTv);
	}
	
	private void showPatientInfo() {
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			// The key is "consultantion" exactly as written; any other spelling in the intent
			// yields null here.
			consultation = (ImConsultation) extras.getSerializable("consultantion");
		}
		MhsLog.printObject(consultation);
		if (consultation != null) {
			// A null nickname leaves the name view with its layout text.
			if (consultation.getNickName() != null) {
				nameView.setText(consultation.getNickName());
			}
			String sex = "";
			// Sex code 1 means female; any other value, including 0, shows male.
			if (consultation.getSex() == 1) {
				sex = mContext.getString(R.string.female);
			} else {
				sex = mContext.getString(R.string.male);
			}
			sexView.setText(sex);
			ageView.setText("" + consultation.getAge());
		}
	}
	
	private void initListeners() {
		// 返回按钮
		rootView.findViewById(R.id.backBtn).setOnClickListener(new FragmentBackClickListener(this));

		// 健康档案按钮
		rootView.findViewById(R.id.healthRecordRl).setOnClickListener(new HealthRecordClickListener(this));

		// 问诊记录按钮
		rootView.findViewById(R.id.consultationRecordRl).setOnClickListener(new ConsultationRecordClickListener(this));

		// 病例存档按钮
		rootView.findViewById(R.id.caseFileRl).setOnClickListener(new CaseFileClickListener(this));
	}
	
}
