/*
 * Stand-in for UMeng's share SDK (com.umeng.socialize), which cannot be had: no platform is
 * reached. Each share and each authorisation is kept (shares, authorisations) so that a run can see
 * it, and each answers cancelled unless a run sets answer.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class UMShareAPI {
    public enum Answer { CANCEL, RESULT, ERROR }

    /** How the next shares and authorisations answer. */
    public static volatile Answer answer = Answer.CANCEL;

    public static final List<ShareAction> shares = Collections.synchronizedList(new ArrayList<ShareAction>());

    public static final List<SHARE_MEDIA> authorisations = Collections.synchronizedList(new ArrayList<SHARE_MEDIA>());

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorisations.add(platform);
        switch (answer) {
            case RESULT:
                listener.onComplete(platform, 0, new HashMap<String, String>());
                break;
            case ERROR:
                listener.onError(platform, 0, new Exception("authorisation failed"));
                break;
            default:
                listener.onCancel(platform, 0);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
