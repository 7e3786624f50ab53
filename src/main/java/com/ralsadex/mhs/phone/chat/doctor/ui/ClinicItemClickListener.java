/*
 * Opens the course of the tapped case file: for a row in range it shows a progress dialog and asks
 * ClinicService for the course by consultation id, passed as a string, and ArchiveQueryCallback
 * handles the reply. Taps past the end of caseFiles, or when there is no list, do nothing.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.http.ClinicService;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.ClinicItemClickListener.java</li>
 *</ul>
 *
 */
class ClinicItemClickListener implements AdapterView.OnItemClickListener {
	final CaseFileListFragment fragment;
	ClinicItemClickListener(CaseFileListFragment _fragment) {
		fragment = _fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.caseFiles != null && position < fragment.caseFiles.size()) {
			fragment.showProgressDialog();
			new ClinicService(fragment.mContext).fetchConsultCourse(fragment.caseFiles.get(position).getConsultId()+"",
					new ArchiveQueryCallback(this));
		}
	}
}
