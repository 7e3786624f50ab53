/*
 * Captures the full type List<DepartmentBean> for Gson through TypeToken. callback keeps the
 * GetAllDeptsWorker that created it.
 */
package com.ralsadex.fortunedrpro.followup;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;

import java.util.List;

class DepartmentListToken extends TypeToken<List<DepartmentBean>> {
    final FollowupServices.GetAllDeptsWorker callback;

    DepartmentListToken(FollowupServices.GetAllDeptsWorker w) {
        callback = w;
    }
}
