package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final ReportDetialWebView owner;

    FinishOnClickListener(ReportDetialWebView reportdetialwebview) {
        owner = reportdetialwebview;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
