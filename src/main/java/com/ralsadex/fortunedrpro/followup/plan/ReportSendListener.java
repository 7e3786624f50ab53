/*
 * Sends the current survey for the consult held in FollowupNavigator.consultClient. It shows the
 * loading indicator, then calls loadCounts, and SubmitResultHandler receives the reply.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

class ReportSendListener implements View.OnClickListener {
    final ReportDetialWebView webView;

    ReportSendListener(ReportDetialWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.showLoading();

        // By default the real doctor id is sent with serviceState 0. When FollowupNavigator.loaded
        // is set, the virtual id is sent with serviceState 1.
        int serviceState = 0;
        int doctorId = (int) FollowupNavigator.consultClient.doctorId;
        if (FollowupNavigator.loaded){
            //医生Id用虚拟Id
            doctorId = (int) FollowupNavigator.consultClient.virtualDoctorId;
            serviceState = 1;
        }
        int serviceId = (int)FollowupNavigator.consultClient.id;
        int patientId = (int) FollowupNavigator.consultClient.userId;
        int surveyId = webView.surveyId;

        // Each id is narrowed from long to int, so any value outside the int range is cut to its
        // low 32 bits. The real doctor id is always sent as the sixth argument.
        webView.followUpLoader.loadCounts(serviceId, surveyId, doctorId, patientId, serviceState, (int) FollowupNavigator.consultClient.doctorId, new SubmitResultHandler(this));
    }
}
