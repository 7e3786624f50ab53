/*
 * Receives the login, logout and login-status broadcasts SkinManager registers it for, clears the
 * cached skin and rebuilds it at once for whoever is now signed in.
 */
package com.ralsadex.mhs.phone.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkinChangeReceiver extends BroadcastReceiver  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	// 刷新当前皮肤
    	SkinManager.currentSkin = null;
    	SkinManager.getSkin(context);
    }
}
