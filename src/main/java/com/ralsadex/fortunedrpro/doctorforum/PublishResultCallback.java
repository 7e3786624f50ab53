package com.ralsadex.fortunedrpro.doctorforum;

import org.json.JSONObject;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.HealthForumService;

/**
 * The progress dialog is always dismissed first. Code 200 closes the form and has the plate list
 * reload; any other code is reported as a failed send.
 */
class PublishResultCallback implements HealthForumService.UploadCallback {
    final SendTopicFragment owner;

    PublishResultCallback(SendTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(Integer code, JSONObject result) {
        this.owner.dismissProgressDialog();
        if (code.intValue() == 200) {
            PlateTopicFragment.needRefresh = true;
            ToastUtils.showLongToast(this.owner.getActivity(), "发送成功");
            this.owner.getActivity().finish();
        } else {
            ToastUtils.showLongToast(this.owner.getActivity(), "发送失败");
        }
    }
}
