/*
 * Handles the disease detail reply: it closes the progress dialog, then binds the data or shows a
 * short toast saying there is no data or that the network failed.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.widget.Toast;

import com.ralsadex.mhs.phone.http.MainService;

import java.util.Map;

class DiseaseInfoHandler implements MainService.MapCallback{

	final DiseaseInfoFragment fragment;

	DiseaseInfoHandler(DiseaseInfoFragment f) {
		fragment =f;
	}

	@Override
	public void onResult(Integer status, Map<String, String> data) {
		fragment.dismissProgressDialog();
		if(status == 200) {
			if(!fragment.bindData(data)) {
				Toast.makeText(fragment.getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(fragment.getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
		}
	}
}
