package com.ralsadex.fortunedrpro.followup;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

import java.util.List;

/**
 * Gson type for deserializing a list of FollowUpRecord.
 */
class HistoryRecordListTypeToken extends TypeToken<List<FollowUpRecord>> {
    /**
     * Only a back reference to the worker; Gson reads the list type from this class's generic
     * superclass.
     */
    final FollowupProxy.GetScheduleInfoWorker worker;

    HistoryRecordListTypeToken(FollowupProxy.GetScheduleInfoWorker getScheduleInfoWorker) {
        this.worker = getScheduleInfoWorker;
    }
}
