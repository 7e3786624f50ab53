/*
 * Opens the referral screens. Each method starts WrapperActivity with ParamKeys.CLASS_KEY naming
 * the fragment class to host, plus any extras that fragment reads. Only openSelectPerson uses
 * startActivityForResult on the calling fragment, so the chosen person comes back to that
 * fragment's onActivityResult under the given request code.
 */
package com.ralsadex.fortunedrpro.referral;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.mhs.phone.ParamKeys;

public class ReferralNavigator {

    public static void openReferredDoctor(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ReferredDoctorFragment.class);
        context.startActivity(intent);
    }

    public static void openReferredSearchDoctor(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ReferredSearchDoctorFragment.class);
        context.startActivity(intent);
    }

    public static void openReferralSend(Context context, CircleDoctor doctor) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ReferralSendFragment.class);
        // ReferralSendFragment.initData reads the doctor back from this key as a serializable
        // extra.
        intent.putExtra("DcFriends", doctor);
        context.startActivity(intent);
    }

    public static void openSelectPerson(Fragment fragment, int requestCode, int source) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ReferredSelectPersonFragment.class);
        // source is passed through unchanged under the type key.
        intent.putExtra("type", source);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openReferralHelp(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ReferralHelpFragment.class);
        context.startActivity(intent);
    }
}
