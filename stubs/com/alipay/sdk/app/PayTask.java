/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), a billing service that cannot be
 * had here. pay answers "cancelled by the user" (resultStatus 6001), so nothing is ever paid; only a
 * test's own call to setStandInResult may hand back another result string.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String UNPAID = "resultStatus={6001};memo={};result={}";

    private static String standInResult = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Blocking call on a worker thread in the real SDK; here it answers at once. */
    public String pay(String orderInfo) {
        return standInResult;
    }

    /** For tests only; null restores the unpaid answer. */
    public static void setStandInResult(String result) {
        standInResult = result != null ? result : UNPAID;
    }
}
