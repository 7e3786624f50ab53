/*
 * Click handler for the pay button: only a view with id vPay triggers submitPayment; clicks from
 * other views do nothing.
 */
package com.ralsadex.mhs.phone.payment;

import android.view.View;

import com.ralsadex.mhs.phone.utilities.R;

class PayClickListener implements View.OnClickListener {
    final PaymentActivity activity;

    PayClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vPay) {
            activity.submitPayment();
        }
    }
}
