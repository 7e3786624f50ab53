/*
 * Callback passed to BindPushService.bindUser by reportBinding. On any result it records the baidu
 * platform as bound for the current app version and logs the error code and the response.
 */
package com.ralsadex.fortunedrpro.push;

import android.content.Context;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.BindPushService;

final class BindResultCallback implements BindPushService.BindCallback {
    final Context context;
    
    
    BindResultCallback (Context context) {
        this.context = context;
    }

    @Override
    public void onBindResult(Integer errorCode, String responseString) {
        // Set whatever errorCode is, so later non-forced reportBinding calls skip until the
        // version name changes.
        PushUtils.setBound(context, PushUtils.PLATFORM_BAIDU, true);
        MhsLog.info(BDPushMessageReceiver.TAG, "errorCode=" + errorCode + ", result=" + responseString );
    }

}
