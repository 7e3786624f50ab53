/*
 * Captures the full type List<OptionBean> for Gson through TypeToken. callback keeps the
 * GetDeptWorker that built it.
 */
package com.ralsadex.fortunedrpro.followup;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

import java.util.List;

class ClassListToken extends TypeToken<List<OptionBean>> {
    final FollowupServices.GetDeptWorker callback;

    ClassListToken( FollowupServices.GetDeptWorker worker) {
        callback = worker;
    }
}
