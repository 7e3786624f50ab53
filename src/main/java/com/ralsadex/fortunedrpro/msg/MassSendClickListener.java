/*
 * Handles the two buttons of MassMsgFragment. The receiver button saves the draft to the static
 * field, opens the contact picker and finishes the current activity. The send button saves the
 * draft and checks for selected patients. It then starts the send with SendResultCallback, or asks
 * the user to pick receivers first.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group.ContactsLauncher;

class MassSendClickListener implements View.OnClickListener {

	final MassMsgFragment fragment;
	
	MassSendClickListener(MassMsgFragment frg) {
		fragment = frg;
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		
		if (vId == R.id.vRecv) {
			MassMsgFragment.draftMessage = fragment.msgInput.getText().toString();
			ContactsLauncher.openSelectPersonPage(fragment);
			// Finishing here relies on the static draft and selection to carry state back when the
			// message screen is opened again.
			fragment.getActivity().finish();
		} else if (vId == R.id.vSendBtn) {
			MassMsgFragment.draftMessage = fragment.msgInput.getText().toString();
			String recvs = fragment.getPatientIds();
			if (recvs != null) {
				// The progress dialog shown here is dismissed by SendResultCallback whatever the
				// outcome.
				fragment.showProgressDialog();
				fragment.api.sendMass(recvs, MassMsgFragment.draftMessage, new SendResultCallback(this));
			} else {
				fragment.showToast("请选择接收者");
			}
		}
	}
}
