/*
 * Handles the drug-detail response: it first dismisses the fragment's progress dialog, then on
 * status 200 passes the map to fillData and shows a no-data toast if that returns false; any other
 * status shows a network-error toast.
 */
package com.ralsadex.fortunedrpro.main.ui;

import com.ralsadex.mhs.phone.http.MainService;

import java.util.Map;

class AttrLoadCallback implements MainService.ParamsCallback {
	final DrugInfoFragment fragment;

	AttrLoadCallback(DrugInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Integer flag, Map<String, String> value) {
		this.fragment.dismissProgressDialog();
		if (flag == 200) {
			boolean b = AttrLoadCallback.this.fragment.fillData(value);
			if (!b) {
				AttrLoadCallback.this.fragment.showToast("没有数据");
			}
		} else {
			AttrLoadCallback.this.fragment.showToast("网络异常");
		}
	}
}
