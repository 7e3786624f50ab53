/*
 * Continues a Tencent Weibo share after the QQ authorization started by ShareFragment. On
 * completion with data it builds and sends the share; missing data or an error reports 201 to any
 * ShareCallback, and a cancel shows a toast.
 */
package com.ralsadex.mhs.phone.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class TencentAuthListener implements UMAuthListener {
    /**
     * The tagged link is fixed when authorization begins, but text, title and image are read from
     * the static fields only when it completes, so a show call made in between changes them.
     */
    final String url;
    final ShareFragment fragment;

    TencentAuthListener(ShareFragment f, String url) {
        fragment = f;
        this.url = url;
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // A null result map is treated as a failed authorization.
        if (null != map) {
            ShareAction shareAction = new ShareAction(fragment.getActivity()).setPlatform(SHARE_MEDIA.TENCENT).setCallback(fragment.shareListener);

            if (null != ShareFragment.shareText) {
                shareAction.withText(ShareFragment.shareText);
            }
            if (null != ShareFragment.shareTitle) {
                shareAction.withTitle(ShareFragment.shareTitle);
            }
            // An empty link, such as one dropped by the length check, sends no target link.
            if (!TextUtils.isEmpty(url)) {
                shareAction.withTargetUrl(url);
            }
            shareAction.withMedia(ShareFragment.shareImage);
            shareAction.share();
        } else {
            if (null != ShareFragment.shareCallback) {
                ShareFragment.shareCallback.onShareResult(201, SHARE_MEDIA.TENCENT.toString());
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        if (null != ShareFragment.shareCallback) {
            ShareFragment.shareCallback.onShareResult(201, SHARE_MEDIA.TENCENT.toString());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        if (null != fragment.getActivity()) {
            Toast.makeText(fragment.getActivity(), SHARE_MEDIA.TENCENT + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}
