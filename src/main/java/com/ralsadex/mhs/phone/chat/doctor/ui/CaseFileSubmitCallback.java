/*
 * Handles the server reply to a new case file submitted from NewCaseFileFragment. On success it
 * hands the new document id back as the result and closes the screen; otherwise it shows an error
 * for the code.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.content.Intent;

import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.ClinicService;

import org.json.JSONObject;

class CaseFileSubmitCallback implements ClinicService.JsonCallback {
	final NewCaseFileFragment fragment;
	CaseFileSubmitCallback(NewCaseFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Integer code, JSONObject object) {
		fragment.hideLoading();
		// Success needs code 200, a body and a positive id; a missing id reads as 0 through
		// optLong and counts as failure.
		if (code == 200 && object != null && object.optLong("id") > 0) {
			// 成功
			Intent iData = new Intent();
			iData.putExtra("documentId", object.optLong("id"));
			fragment.setResult(Activity.RESULT_OK, iData);

			// Both photo lists are cleared only on success, so a failed submit leaves them in
			// place.
			fragment.patientPhotos.clear();
			fragment.treatPhotos.clear();

			fragment.finish();
		} else {
			ErrorUtils.showError(fragment,code);
		}
	}
}
