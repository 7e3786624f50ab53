/*
 * Broadcast receiver that builds an IWXAPI client with no app id on each broadcast it receives and
 * registers it with ConfigUtil.cachedValue.
 */
package com.ralsadex.pay.sdk.keybord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.pay.sdk.app.ConfigUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        api.registerApp(ConfigUtil.cachedValue);
    }
}
