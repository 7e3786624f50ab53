/*
 * Subclassing TypeToken fixes List<DepartmentBean> in the class signature, so Gson can read that
 * generic type at runtime. The constructor only keeps the passed worker.
 */
package com.ralsadex.fortunedrpro.followup;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;

import java.util.List;

/**
 * Gson type for deserializing a list of DepartmentBean.
 */
class DepartmentListTypeToken extends TypeToken<List<DepartmentBean>> {
    final FollowupProxy.GetSubDeptsWorker worker;

    DepartmentListTypeToken(FollowupProxy.GetSubDeptsWorker getSubDeptsWorker) {
        this.worker = getSubDeptsWorker;
    }
}
