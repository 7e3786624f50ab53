/*
 * Stand-in for UnionPay's pay screen (com.unionpay.uppay.PayActivity), part of a billing service that
 * cannot be had here. It finishes at once with the extra "pay_result" = "cancel"; only a test's own
 * call to setStandInResult may make it answer otherwise.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String standInResult = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", standInResult));
        finish();
    }

    /** For tests only; null restores the unpaid answer. */
    public static void setStandInResult(String result) {
        standInResult = result != null ? result : "cancel";
    }
}
