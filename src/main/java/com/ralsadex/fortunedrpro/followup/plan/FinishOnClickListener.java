/*
 * Click handler that closes the owning ReportDetialWebView by calling its finish method.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final ReportDetialWebView owner;

    FinishOnClickListener(ReportDetialWebView reportDetialWebView) {
        owner = reportDetialWebView;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
