package com.ralsadex.fortunedrpro.followup.plan;

import android.app.Activity;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.mhs.phone.db.bean.ReportReturn;

class SubmitResultHandler implements DoctorService.OnCountUpdated {
    final ReportSendListener holder;

    SubmitResultHandler(ReportSendListener reportsendlistener) {
        holder = reportsendlistener;
    }

    @Override
    public void onResult(Integer integer) {
        if (integer.intValue() == 200) {
            holder.webView.hideLoading();
            Toast.makeText(holder.webView, "", Toast.LENGTH_SHORT).show();
            ReportReturn reportreturn = new ReportReturn();
            reportreturn.reportTitle = holder.webView.reportBean.name;
            reportreturn.id = holder.webView.surveyId;
            FollowupNavigator.cachedItems.add(reportreturn);
            holder.webView.setResult(Activity.RESULT_OK);
            holder.webView.finish();
        } else if (integer.intValue() == 201) {
            holder.webView.hideLoading();
            Toast.makeText(holder.webView, "", Toast.LENGTH_SHORT).show();
        } else if (integer.intValue() == 500) {
            holder.webView.hideLoading();
            Toast.makeText(holder.webView, "", Toast.LENGTH_SHORT).show();
        }
    }
}
