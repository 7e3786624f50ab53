/*
 * Subclassing TypeToken fixes List<ReportBean> in the class signature, so Gson can read that
 * generic type at runtime. The constructor only keeps the passed worker.
 */
package com.ralsadex.fortunedrpro.followup;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;

import java.util.List;

/**
 * Gson type for deserializing a list of ReportBean.
 */
class CiteItemListTypeTokenC extends TypeToken<List<ReportBean>> {
    final FollowupProxy.GetPagedSurveysWorker worker;

    CiteItemListTypeTokenC(FollowupProxy.GetPagedSurveysWorker getPagedSurveysWorker) {
        this.worker = getPagedSurveysWorker;
    }
}
