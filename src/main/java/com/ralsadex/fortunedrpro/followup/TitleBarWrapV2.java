/*
 * Static helpers that put text on the title bar's right text view, title_bar_right_tv1, show it
 * and attach a click listener. One overload looks the view up under a given host View, the other
 * in an Activity. A null host or activity returns at once. Any exception during lookup, such as a
 * missing view or one that is not a TextView, is caught, and the call then has no effect.
 */
package com.ralsadex.fortunedrpro.followup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

public class TitleBarWrapV2 extends TitleBarHelper {
    private static final String TAG = "TitleBarWarpV2";

    public static void setRightText(View host, String text, View.OnClickListener listener) {
        if (host == null) {
            return;
        }
        try {
            TextView rightText1 = (TextView) host.findViewById(R.id.title_bar_right_tv1);
            // Text, listener and visibility all act on the one view found above. VISIBLE comes
            // last, so the view appears only once it is filled.
            rightText1.setText(text);
            rightText1.setOnClickListener(listener);
            rightText1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * The right button (title_bar_right_iv1) gets the listener and shows, keeping its image; the
     * right text beside it keeps its own listener.
     */
    public static void setRightClickListener(Activity activity, View.OnClickListener listener) {
        // The inherited setRightIcon1 receives null as the image argument.
        setRightIcon1(activity, null, listener);
    }

    public static void setRightText(Activity activity, String text, View.OnClickListener listener) {
        if (activity == null) {
            return;
        }
        try {
            // Same steps as the View overload, but the lookup runs through the activity's content
            // view.
            TextView rightText1 = (TextView) activity.findViewById(R.id.title_bar_right_tv1);
            rightText1.setText(text);
            rightText1.setOnClickListener(listener);
            rightText1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }
}
