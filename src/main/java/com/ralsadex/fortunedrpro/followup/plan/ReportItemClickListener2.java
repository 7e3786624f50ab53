package com.ralsadex.fortunedrpro.followup.plan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ReportItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
    final ReportLibActivity activity;

    ReportItemClickListener2(ReportLibActivity reportlibactivity) {
        activity = reportlibactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, ReportDetialWebView.class);
        intent.putExtra("ReportBean", activity.reports.get(i));
        intent.putExtra("surveyId", activity.reports.get(i).id);
        activity.startActivityForResult(intent, 1003);
    }
}
