/*
 * Turns a tap on a record row into a detail load for that consultation.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.consultantionsdk.model.ImConsultation;

class RecordItemClickListener2 implements AdapterView.OnItemClickListener {
	final ClinicRecordListFragment owner;
	RecordItemClickListener2(ClinicRecordListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View item, int position, long id) {
		// Positions are offset by one for the list's leading row, so position 1 maps to
		// records[0]; taps past the last record, such as on the footer, are ignored.
		if (owner.records == null || position - 1 >= owner.records.size()) {
			return;
		}
		ImConsultation consultation = owner.records.get(position - 1);
		if (consultation != null) {
			owner.loadConsultDetail(consultation.id);
		}
	}
}
