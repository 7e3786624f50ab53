package com.ralsadex.fortunedrpro.followup;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;

import java.util.List;

/**
 * Gson type for deserializing a list of MyTemplateListBean.
 */
class MyTemplateListTypeToken extends TypeToken<List<MyTemplateListBean>> {
    /**
     * Only a back reference to the worker; Gson reads the list type from this class's generic
     * superclass.
     */
    final FollowupProxy.GetDeptTemplatesWorker worker;

    MyTemplateListTypeToken(FollowupProxy.GetDeptTemplatesWorker getDeptTemplatesWorker) {
        this.worker = getDeptTemplatesWorker;
    }
}
