/*
 * Reports the result of a mass send to the user. It reaches the fragment through the click
 * listener that started the send. On 200 it clears the static selection and draft and resets the
 * receiver text and input. Other codes only show a failure toast.
 */
package com.ralsadex.fortunedrpro.msg;

import com.ralsadex.fortunedrpro.R;

class SendResultCallback implements MassMsgApi.SendCallback {

	final MassSendClickListener parentListener;
	
	SendResultCallback(MassSendClickListener parentListener) {
		this.parentListener = parentListener;
	}
	
	@Override
	public void onSendResult(Integer resultCode) {
		parentListener.fragment.dismissProgressDialog();
		// Success resets the static state too, so a later onResume shows the placeholder instead
		// of the old receivers.
		if (resultCode == 200) {
			parentListener.fragment.showToast("发送成功");
			MassMsgFragment.selectedContacts = null;
			MassMsgFragment.draftMessage = null;
        	parentListener.fragment.recvText.setText(R.string.msg_mass_slc_recv);
        	parentListener.fragment.msgInput.setText("");
		} else if (resultCode == 404) {
			parentListener.fragment.showToast("网络错误，发送失败");
		} else if (resultCode == 500) {
			parentListener.fragment.showToast("服务器错误，发送失败");
		} else {
			parentListener.fragment.showToast("发送失败");
		}
	}

}
