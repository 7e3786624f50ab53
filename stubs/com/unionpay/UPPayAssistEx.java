/*
 * Stand-in for UnionPay's payment SDK (com.unionpay.UPPayAssistEx), a billing service that cannot be
 * had here. startPayByJAR opens the given pay activity for a result, as the SDK does; the stand-in
 * PayActivity answers "cancel", so nothing is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
