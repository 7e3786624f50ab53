/*
 * Captures the full type List<ReportBean> for Gson through TypeToken. getWorker keeps the
 * GetFavoriteSurveysWorker that created it.
 */
package com.ralsadex.fortunedrpro.followup;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;

import java.util.List;

class TemplateListToken extends TypeToken<List<ReportBean>> {
    final FollowupServices.GetFavoriteSurveysWorker getWorker;

    TemplateListToken(FollowupServices.GetFavoriteSurveysWorker w) {
        getWorker = w;
    }
}
