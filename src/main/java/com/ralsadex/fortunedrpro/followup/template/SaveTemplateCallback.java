/*
 * Ends a save started by SaveTemplateClickListener. The progress dialog is dismissed on every
 * reply; status 200 then leaves the edit screen, and any other status shows a short toast and
 * keeps the screen open.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

class SaveTemplateCallback implements DoctorService.OnStatusChanged {

	SaveTemplateCallback(SaveTemplateClickListener parent) {
		this.parent = parent;
	}

	final SaveTemplateClickListener parent;

	@Override
	public void onResult(Integer statusCode) {
		if (statusCode.intValue() == 200) {
			parent.fragment.dismissProgressDialog();
			((WrapperActivity) parent.fragment.getActivity()).goBack();
		} else {
			parent.fragment.dismissProgressDialog();
			Toast.makeText(parent.fragment.getActivity(), "访问服务失败", Toast.LENGTH_SHORT).show();
		}
	}
}
