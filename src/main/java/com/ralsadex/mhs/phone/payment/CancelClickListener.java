/*
 * Back-button handler for PaymentActivity: sets RESULT_CANCELED and closes the payment screen, so
 * the caller sees a cancelled payment.
 */
package com.ralsadex.mhs.phone.payment;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final PaymentActivity activity;

    CancelClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(PaymentActivity.RESULT_CANCELED);
        activity.finish();
    }
}
