package com.ralsadex.mhs.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

/**
 * Checks before a step that needs a logged-in user. The library's own session (UserSession)
 * decides when it has a current user; otherwise the app's login (UserMgr) does.
 */
public class LoginGuard {

    public static boolean isLoggedIn(Context context) {
        UserInfo user = UserSession.getCurrentUser(context);
        if (user != null) {
            return user.isLogged;
        }
        LoginInfo info = UserMgr.getInstance(context).getLoginInfo();
        return info != null && info.loggedIn && info.sessionValid;
    }

    /**
     * True when the user is logged in; otherwise the login screen is opened and false is
     * returned, so the caller stops.
     */
    public static boolean requireLogin(Context context) {
        if (isLoggedIn(context)) {
            return true;
        }
        Intent intent = new Intent(IntentActions.withPackagePrefix(context, ".action.user.LOGIN"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * True when the current user has a nickname; otherwise a dialog with the given title and
     * message asks for one and false is returned.
     */
    public static boolean requireNickname(Context context, String title, String message) {
        UserInfo user = UserSession.getCurrentUser(context);
        LoginInfo info = user != null ? null : UserMgr.getInstance(context).getLoginInfo();
        String nickname = user != null ? user.nickname : info != null ? info.nickname : null;
        if (!TextUtils.isEmpty(nickname)) {
            return true;
        }
        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
        return false;
    }
}
