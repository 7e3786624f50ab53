/*
 * Starts WrapperActivity with the fragment class to show in ParamKeys.CLASS_KEY, either the
 * feedback editor or the feedback list.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;
import com.ralsadex.mhs.phone.ParamKeys;

public class FeedbackNavigator {
    public static void openFeedbackEdit(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, FeedbackEditFragment.class);

        context.startActivity(intent);
    }

    public static void openFeedbackEdit(Context context, String replyId) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, FeedbackEditFragment.class);
        // A null reply id adds no ACTION_KEY extra, so the editor reads null and won't reopen the
        // list after sending.
        if (replyId != null) {
            intent.putExtra(ParamKeys.ACTION_KEY, replyId);
        }

        context.startActivity(intent);
    }

    public static void openFeedbackList(Fragment fragment) {
        // The list opens only when LoginChecker.checkLogin returns true for this fragment;
        // otherwise nothing is started here.
        if (LoginChecker.checkLogin(fragment, true)) {
            Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
            intent.putExtra(ParamKeys.CLASS_KEY, com.ralsadex.fortunedrpro.user.ui.feedback.FeedbackFragment.class);
            fragment.startActivity(intent);
        }
    }
}
