/*
 * Handles the reply to deleting the template open in the edit screen. Status 200 shows a toast and
 * leaves the screen through the wrapper activity; any other status shows an error toast and stays.
 */
package com.ralsadex.fortunedrpro.followup.template;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

class DeleteEditedTemplateCallback implements DoctorService.OnDeleteDone {

	DeleteEditedTemplateCallback(DeleteTemplateConfirmListener parent) {
		this.parent = parent;
	}

	final DeleteTemplateConfirmListener parent;

	@Override
	public void onResult(Integer statusCode) {
		if (statusCode.intValue() == 200) {
			parent.parent.fragment.showToast("删除成功");
			((WrapperActivity) parent.parent.fragment.getActivity()).goBack();
		} else {
			parent.parent.fragment.showToast("网络错误");
		}
	}
}
