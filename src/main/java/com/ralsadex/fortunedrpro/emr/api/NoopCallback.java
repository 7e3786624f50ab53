/*
 * Receives and discards each attachment download answer that HealthRecordSync.loadAttachments
 * requests, so those downloads never affect the sync's flow.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.parser.DepartmentDataParser.DepartmentInfo;

class NoopCallback extends TypedCallback<DepartmentInfo> {
    final HealthRecordSync sync;

    NoopCallback(HealthRecordSync main) {
        super();
        this.sync = main;
    }

    @Override
    public void onResult(Integer result, DepartmentInfo data) {
        // do nothing really.
    }
}
