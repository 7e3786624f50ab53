/*
 * Keeps the three pay-method check boxes mutually exclusive and records the choice in
 * activity.payType. Checking one box sets payType and unchecks the other two. Those
 * setChecked(false) calls fire this listener again with isChecked false, and that call is ignored.
 */
package com.ralsadex.mhs.phone.payment;

import android.widget.CompoundButton;

import com.ralsadex.mhs.phone.utilities.R;

class PayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PaymentActivity activity;

    PayCheckedListener(PaymentActivity activity) {
        this.activity = activity;
    }

    // pay type values follow PaymentActivity's TYPE_UPAY (1), TYPE_WXPAY (2) and TYPE_ALIPAY (3)
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Unchecks are ignored, so payType keeps the last checked method even if every box ends up
        // clear.
        if (isChecked) {
            if (id == R.id.vUpayCheck) {
                activity.payType = 1;
                activity.alipayCheck.setChecked(false);
                activity.wxpayCheck.setChecked(false);
            } else if (id == R.id.vAlipayCheck) {
                activity.payType = 3;
                activity.upayCheck.setChecked(false);
                activity.wxpayCheck.setChecked(false);
            } else if (id == R.id.vWXpayCheck) {
                activity.payType = 2;
                activity.alipayCheck.setChecked(false);
                activity.upayCheck.setChecked(false);
            }
        }
    }
}
