/*
 * Finishes the save that SaveClickListener started. It always dismisses the progress dialog.
 * Status 200 then leaves the screen through WrapperActivity.goBack, and any other status shows a
 * service-failure toast.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService.OnStatusChanged;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

class SaveResultCallback implements OnStatusChanged {
	/**
	 * Held only so the callback can reach the fragment through listener.fragment.
	 */
	final SaveClickListener listener;
	
	SaveResultCallback(SaveClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onResult(Integer status) {
		if(status == 200) {
			listener.fragment.dismissProgressDialog();
			((WrapperActivity) listener.fragment.getActivity()).goBack();
		}else {
			listener.fragment.dismissProgressDialog();
			Toast.makeText(listener.fragment.getActivity(), "访问服务失败", Toast.LENGTH_SHORT).show();
		}
	}
}
