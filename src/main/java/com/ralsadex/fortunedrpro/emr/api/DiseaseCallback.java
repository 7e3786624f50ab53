/*
 * Stores the member's disease list and decides whether the sync goes on to the history fetches or
 * stops.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.parser.CourseHolder.CourseListParser;

class DiseaseCallback extends TypedCallback<CourseListParser> {
    final HealthRecordSync sync;

    DiseaseCallback(HealthRecordSync main) {
        super();
        this.sync = main;
    }

    @Override
    public void onResult(Integer result, CourseListParser data) {
        if (data != null) {
            sync.member.diseases = data.courseItems;
            // Only this branch starts the allergy, vaccine and drug steps, while a null answer
            // skips them and reports the member as it is.
            sync.syncHandler.obtainMessage(HealthRecordSync.MSG_HISTORY_ALLERGY).sendToTarget();
        } else {
            sync.syncHandler.obtainMessage(HealthRecordSync.MSG_COMPLETED).sendToTarget();
        }
    }
}
