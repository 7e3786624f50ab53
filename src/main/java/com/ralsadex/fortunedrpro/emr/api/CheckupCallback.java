/*
 * Stores the checkup items from a fetchCheckupItems answer on the synced member.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.parser.ExamHolder.ExamParser;

/**
 * 检查异常项
 */
class CheckupCallback extends TypedCallback<ExamParser> {
    final HealthRecordSync sync;

    CheckupCallback(HealthRecordSync main) {
        super();
        this.sync = main;
    }

    @Override
    public void onResult(Integer result, ExamParser data) {
        // Nothing is posted here because loadCheckupAbnormality queued MSG_DISEASE_INFO when it
        // issued the request, and null data leaves chkupItems as it was.
        if (data != null) {
            sync.member.chkupItems = data.items;
        }
    }
}
