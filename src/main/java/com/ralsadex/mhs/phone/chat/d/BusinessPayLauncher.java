/*
 * Starts WrapperActivity hosting BusinessPayFragment, passing the service type, doctor type and id
 * as intent extras.
 */
package com.ralsadex.mhs.phone.chat.d;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

/**
 * 视图启动引导<br/>
 */
public class BusinessPayLauncher {
    private static final String TAG = "BusinessPayUISwitch";

    public static void start(Context c, int doctorType, int serviceType, long id) {
        Intent intent = new Intent(c, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, BusinessPayFragment.class);
        intent.putExtra("stype", serviceType);
        // This key string must match the one in BusinessPayFragment.initArgs exactly, otherwise
        // the fragment reads doctor type 0.
        intent.putExtra("dcotor_type", doctorType);
        intent.putExtra("id", id);
        c.startActivity(intent);
    }
}
