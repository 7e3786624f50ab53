/*
 * Click handler that shows a confirmation alert on the owning ReportDetialWebView; only confirming
 * it, through AddToSurveyConfirmListener, starts the request.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class AddToSurveyClickListener implements View.OnClickListener {
    final ReportDetialWebView owner;

    AddToSurveyClickListener(ReportDetialWebView reportDetialWebView) {
        owner = reportDetialWebView;
    }

    @Override
    public void onClick(View view) {
        owner.showAlertText("\u6DFB\u52A0\u8BE5\u95EE\u5377\u5230\u6211\u7684\u8C03\u67E5\u8868\u4E2D?", new AddToSurveyConfirmListener(this));
    }
}
