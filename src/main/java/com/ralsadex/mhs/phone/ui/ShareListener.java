/*
 * Turns UMeng share outcomes into toasts and ShareCallback reports for the panel that started the
 * share. Success reports 200 and an error reports 201, each with the platform's string form; a
 * cancel only shows a toast.
 */
package com.ralsadex.mhs.phone.ui;

import android.widget.Toast;

import com.ralsadex.mhs.phone.utilities.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareListener implements UMShareListener {
    final ShareFragment fragment;

    ShareListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(SHARE_MEDIA platform)
    {
        if (null != ShareFragment.shareCallback) {
            ShareFragment.shareCallback.onShareResult(200, platform.toString());
        }

        // Toasts only while the fragment is attached; the text comes from the static activity,
        // which stays set even after detaching.
        if (null != fragment.getActivity()) {
            Toast.makeText(fragment.getActivity(), ShareFragment.activity.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (null != ShareFragment.shareCallback) {
            ShareFragment.shareCallback.onShareResult(201, platform.toString());
        }

        if (null != fragment.getActivity()) {
            // The failure toast ends with the same 201 code.
            Toast.makeText(fragment.getActivity(), ShareFragment.activity.getString(R.string.share_fail) + "201", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (null != fragment.getActivity()) {
            Toast.makeText(fragment.getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}
