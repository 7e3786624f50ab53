/*
 * Handles the reply to a request to close the current consultation for an AppraiseFragment. It
 * first dismisses and clears the owner's loading dialog if one is showing. On code 200 it reports
 * RESULT_OK and finishes the hosting activity; any other code shows an error toast and leaves the
 * screen open.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.app.Activity;

import com.jalroza.consultantionsdk.callback.ConsultTypeCallback;
import com.jalroza.consultantionsdk.model.ConsultIdResponse;
import com.ralsadex.mhs.android.tools.ToastUtils;

/**
 * <strong>关闭当前会话回调。</strong> <br>
 */
class CloseConsultCallback implements ConsultTypeCallback {
	final AppraiseFragment owner;
	
	CloseConsultCallback(AppraiseFragment o) {
		this.owner = o;
	}
	

	@Override
	public void onTypeLoaded(int errorno, ConsultIdResponse entity) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
			owner.loadingDialog = null;
		}
		
		// Only exactly 200 counts as success, so the result is set before finish and the caller
		// sees RESULT_OK.
		if (200 == errorno) {
			owner.getActivity().setResult(Activity.RESULT_OK);
			owner.getActivity().finish();
		}
		else {
			ToastUtils.showLongToast(owner.getActivity(), "关闭咨询错误");
		}
	}

}
