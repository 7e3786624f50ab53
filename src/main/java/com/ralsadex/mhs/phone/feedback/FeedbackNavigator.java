/*
 * Opens the feedback screens by starting WrapperActivity, with the fragment class to show passed
 * under ParamKeys.CLASS_KEY. openFeedback and openFeedbackWithContent both show
 * FeedbackEditFragment, and the latter also passes content under ParamKeys.ACTION_KEY.
 * openFeedbackIfLoggedIn shows FeedbackFragment only when LoginGuard.requireLogin returns true.
 */
package com.ralsadex.mhs.phone.feedback;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

public class FeedbackNavigator {
    static FragmentManager fragmentManager;
    static int containerId;

    /**
     * The activity's fragment manager and a container id are kept in static fields shared by the
     * whole process.
     */
    public static void setFragmentContainer(Activity activity, int id) {
        fragmentManager = activity.getFragmentManager();
        containerId = id;
    }

    /**
     * Show feedback edit fragment.
     */
    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, FeedbackEditFragment.class);
        context.startActivity(intent);
    }

    /**
     * Show feedback edit fragment with the given content.
     */
    public static void openFeedbackWithContent(Context context, String content) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, FeedbackEditFragment.class);
        // A null content leaves the extra out, so the intent is the same one openFeedback builds.
        if (content != null) {
            intent.putExtra(ParamKeys.ACTION_KEY, content);
        }
        context.startActivity(intent);
    }

    /**
     * Show feedback fragment if the login check passes.
     */
    public static void openFeedbackIfLoggedIn(Context context) {
        // When the check returns false, nothing is started.
        if (LoginGuard.requireLogin(context)) {
            Intent intent = new Intent(context, WrapperActivity.class);
            intent.putExtra(ParamKeys.CLASS_KEY, FeedbackFragment.class);
            context.startActivity(intent);
        }
    }
}
