/*
 * Click listener that hands the appraisal submit button's click to submitAppraise.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final AppraiseFragment f;

    SubmitClickListener(AppraiseFragment f) {
        this.f = f;
    }

    public void onClick(View view) {
        f.submitAppraise();
    }
}
