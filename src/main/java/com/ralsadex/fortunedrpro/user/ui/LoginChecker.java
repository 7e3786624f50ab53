/*
 * Decides whether a user is logged in and, on request, offers a dialog that leads to the login
 * page. Both overloads read the stored login info up to three times. They treat the user as logged
 * in only when the flag is set and the access token differs from the default token. The Fragment
 * version routes the dialog's confirm button through the fragment, the Context version through the
 * context.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

public class LoginChecker {
    private static int MAX_RETRIES = 3;

    public static boolean checkLogin(Fragment fragment, boolean promptLogin) {
        boolean result = false;

        int count = MAX_RETRIES;
        // With MAX_RETRIES = 3, count-- > 0 runs the body three times. A null login info moves to
        // the next try with no pause, and a logged-out one waits 20 ms. Any exception, such as a
        // null token, is swallowed and counts as a failed try.
        while (count-- > 0) {
            try {
                LoginInfo li = UserMgr.getInstance(fragment.getActivity()).getLoginInfo();
                if (li != null) {
                    if (li.loggedIn && !li.accessToken.equals(LoginInfo.DEFAULT_TOKEN)) {
                        result = true;
                        break;
                    } else {
                        Thread.sleep(20);
                    }
                }
            } catch (Exception e) {
            }
        }

        if (!result && promptLogin) {
            // The dialog appears only when every try failed and promptLogin is true. Its cancel
            // button has no listener and only dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), 3);
            builder.setMessage(R.string.uc_login_tips);
            builder.setPositiveButton(R.string.uc_login_ok_btn, new LoginPromptOkListener(fragment));
            builder.setNegativeButton(R.string.uc_login_cancel_btn, (android.content.DialogInterface.OnClickListener) null);

            AlertDialog toLoginDialog = builder.create();
            toLoginDialog.show();
        }

        return result;
    }

    public static boolean checkLogin(Context context, boolean promptLogin) {
        boolean result = false;

        int count = MAX_RETRIES;
        while (count-- > 0) {
            try {
                LoginInfo li = UserMgr.getInstance(context).getLoginInfo();
                if (li != null) {
                    if (li.loggedIn && !li.accessToken.equals(LoginInfo.DEFAULT_TOKEN)) {
                        result = true;
                        break;
                    } else {
                        Thread.sleep(20);
                    }
                }
            } catch (Exception e) {
            }
        }

        if (!result && promptLogin) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
            builder.setMessage(R.string.uc_login_tips);
            builder.setPositiveButton(R.string.uc_login_ok_btn, new LoginPromptContextListener(context));
            builder.setNegativeButton(R.string.uc_login_cancel_btn, (android.content.DialogInterface.OnClickListener) null);

            AlertDialog toLoginDialog = builder.create();
            toLoginDialog.show();
        }

        return result;
    }

}
