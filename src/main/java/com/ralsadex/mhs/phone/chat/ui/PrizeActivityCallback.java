/*
 * Opens the prize page after the special activity lookup, only when the code is 200 and the URL is
 * non-null and non-empty; any other reply does nothing.
 */
package com.ralsadex.mhs.phone.chat.ui;

import android.content.Context;

import com.ralsadex.mhs.phone.http.UserService;

final class PrizeActivityCallback implements UserService.SpecialActivityCallback {
    final Context context;

    PrizeActivityCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(Integer code, Integer type, String url) {
        if (200 == code.intValue() && url != null && !"".equals(url))
            ChatNavigator.openPrizePage(this.context, url);
    }
}
