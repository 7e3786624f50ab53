/*
 * Shows a patient's name, sex and age from a consultation passed as a serializable intent extra,
 * and links to the health record, consultation record and case file. onCreate finds the three
 * views before loadConsultation writes to them, and clicks are bound last. Without the extra, the
 * views keep whatever the layout defines.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.stat.StatIds;

public class PatientInfoActivity extends BaseModulesActivity {
	private TextView nameTv;
	private TextView sexTv;
	private TextView ageTv;
	ImConsultation consultation = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inherited moduleName is set to a StatIds page id before the layout is shown.
		moduleName = StatIds.PageIds.wellnessNhHl;
		setContentView(R.layout.frg_clinic_patient_info);
		initViews();
		loadConsultation();
		bindClicks();
	}

	private void initViews() {
		nameTv = (TextView) findViewById(R.id.patientNameTv);
		sexTv = (TextView) findViewById(R.id.patientSexTv);
		ageTv = (TextView) findViewById(R.id.patientAgeTv);
	}

	private void loadConsultation() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			consultation = (ImConsultation) bundle.getSerializable("consultantion");
		}
		MhsLog.printObject(consultation);
		if (consultation != null) {
			// A null nickname leaves the name view untouched.
			if (consultation.getNickName() != null) {
				nameTv.setText(consultation.getNickName());
			}
			// A sex code of 1 maps to the female string and any other value to the male string;
			// age is shown as its decimal text.
			String sex = consultation.getSex() == 1 ? getString(R.string.female) : getString(R.string.male);
			sexTv.setText(sex);
			ageTv.setText(consultation.getAge() + "");
		}
	}

	private void bindClicks() {
		findViewById(R.id.backBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The health record, consultation record and case file rows each get a listener that holds
		// this activity.
		findViewById(R.id.healthRecordRl).setOnClickListener(new ChatUserClickListener(this));
		findViewById(R.id.consultationRecordRl).setOnClickListener(new ChatPhoneClickListener(this));
		findViewById(R.id.caseFileRl).setOnClickListener(new SendPatientInfoClickListener(this));
	}
}
