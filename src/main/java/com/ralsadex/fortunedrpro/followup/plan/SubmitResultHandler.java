/*
 * Handles the result of a report sent from ReportDetialWebView through ReportSendListener.
 * Statuses 200, 201 and 500 each hide the loading indicator and show a toast. Only 200 also
 * records the report and closes the screen.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.app.Activity;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.mhs.phone.db.bean.ReportReturn;

class SubmitResultHandler implements DoctorService.OnCountUpdated {
    final ReportSendListener holder;

    SubmitResultHandler(ReportSendListener reportSendListener) {
        holder = reportSendListener;
    }

    @Override
    public void onResult(Integer status) {
        if (status.intValue() == 200) {
            holder.webView.hideLoading();
            Toast.makeText(holder.webView, "", Toast.LENGTH_SHORT).show();
            // The report's title and surveyId are added to the static
            // FollowupNavigator.cachedItems list.
            ReportReturn report = new ReportReturn();
            report.reportTitle = holder.webView.reportBean.name;
            report.id = holder.webView.surveyId;
            FollowupNavigator.cachedItems.add(report);
            // The result is set before finish so the calling activity receives RESULT_OK.
            holder.webView.setResult(Activity.RESULT_OK);
            holder.webView.finish();
        } else if (status.intValue() == 201) {
            holder.webView.hideLoading();
            Toast.makeText(holder.webView, "", Toast.LENGTH_SHORT).show();
        } else if (status.intValue() == 500) {
            holder.webView.hideLoading();
            Toast.makeText(holder.webView, "", Toast.LENGTH_SHORT).show();
        }
    }
}
