/*
 * Handles the reply to an appraisal submission for an AppraiseFragment. With code 200, a result of
 * 1 shows a success toast and asks the owner to reload its existing appraisal, and any other
 * result shows a failure toast. Any other code first dismisses and clears the owner's loading
 * dialog, then shows a submit-failure toast for 201, a network toast for 404, or the generic
 * message through ErrorUtils.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.ApiRequestService.IntPairCallback;

/**
 * <strong>评价callback回调。</strong> <br>
 */
class EvaluateCallback implements IntPairCallback {

	final AppraiseFragment owner;
	
	EvaluateCallback(AppraiseFragment o) {
		this.owner = o;
	}
	
	
	@Override
	public void onResult(Integer retCode, Integer result) {
		// The loading dialog is dismissed only on the non-200 path here.
		if (retCode.intValue() == 200) {
			if (1 == result.intValue()) {
				ToastUtils.showLongToast(owner.getActivity(), "评价成功");
				owner.loadExistingAppraise();
			}
			else {
				ToastUtils.showLongToast(owner.getActivity(), "评价失败");
			}
		}
		else {
			owner.loadingDialog.dismiss();
			owner.loadingDialog = null;
			
			if (retCode.intValue() == 201) {
				ToastUtils.showLongToast(owner.getActivity(), "提交评价失败");
			}
			else if (retCode.intValue() == 404) {
				ToastUtils.showLongToast(owner.getActivity(), "网络错误");
			}
			else {
				ErrorUtils.showError(owner.mContext, retCode.intValue());
			}
		}
	}

}
