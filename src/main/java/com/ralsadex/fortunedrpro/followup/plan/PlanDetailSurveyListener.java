/*
 * Opens the first survey item of the plan in a web view. The survey id in the query is that item's
 * flupItemId, and nothing happens when the plan has no survey items.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class PlanDetailSurveyListener implements View.OnClickListener {
    final PlanDetailFragment fragment;

    PlanDetailSurveyListener(PlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.planInfo.flupItemMp==null||fragment.planInfo.flupItemMp.size()<=0){
            return;
        }else{
            String url = "http://api.followup-service.example:80/1/survey/view?surveyId=" + fragment.planInfo.flupItemMp.get(0).flupItemId;
            DoctorNavigator.openWebView(fragment,"查看问卷调查",url);
        }
    }
}
