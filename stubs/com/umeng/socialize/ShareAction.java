/*
 * Stand-in for UMeng's share SDK (com.umeng.socialize), which cannot be had: a share to one
 * platform. share() reaches no platform: it keeps the share in UMShareAPI.shares and answers as
 * UMShareAPI.answer says (cancelled unless a run says otherwise).
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    public final Activity activity;
    public SHARE_MEDIA platform;
    public UMShareListener callback;
    public String text;
    public String title;
    public String targetUrl;
    public UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        UMShareAPI.shares.add(this);
        if (callback == null) {
            return;
        }
        switch (UMShareAPI.answer) {
            case RESULT:
                callback.onResult(platform);
                break;
            case ERROR:
                callback.onError(platform, new Exception("share failed"));
                break;
            default:
                callback.onCancel(platform);
        }
    }
}
