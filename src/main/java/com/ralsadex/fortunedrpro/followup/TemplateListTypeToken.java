package com.ralsadex.fortunedrpro.followup;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;

import java.util.List;

/**
 * Gson type for deserializing a list of MyTemplateListBean.
 */
class TemplateListTypeToken extends TypeToken<List<MyTemplateListBean>> {
    /**
     * Only a back reference to the worker; Gson reads the list type from this class's generic
     * superclass.
     */
    final FollowupProxy.GetMyTemplatesWorker worker;

    TemplateListTypeToken(FollowupProxy.GetMyTemplatesWorker getMyTemplatesWorker) {
        this.worker = getMyTemplatesWorker;
    }
}
