/*
 * Handles the switch-to-phone request. It hides the loading indicator, and on a 200 result with a
 * positive id it sets pendingRefresh and shows a success toast; other codes show the error for
 * that code.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.widget.Toast;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.IdEntity;

class SwitchCallCallback implements ResultListener {

	final ChatVideoInChating owner;

	SwitchCallCallback(final ChatVideoInChating chatVideo) {
		this.owner = chatVideo;
	}

	@Override
	public void onResult(int result, ResultData data) {
		owner.hideLoading();
		if (result == 200) {
			IdEntity entity = (IdEntity) data;
			// A 200 result with an id of 0 or less does nothing visible.
			if (entity.id > 0) {
				owner.pendingRefresh = true;

				Toast.makeText(owner, "切换电话成功", Toast.LENGTH_SHORT).show();
			}
		} else {
			ErrorUtils.showError(owner, result);
		}
	}
}
