/*
 * Receives the portrait answer and only logs its title. The checkup step was already posted by
 * loadPortrait, so this answer never moves the sync forward.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.parser.DepartmentDataParser.DepartmentSummary;
import com.ralsadex.mhs.android.tools.MhsLog;

class PortraitCallback extends TypedCallback<DepartmentSummary> {
    final HealthRecordSync sync;

    PortraitCallback(HealthRecordSync main) {
        super();
        this.sync = main;
    }

    @Override
    public void onResult(Integer result, DepartmentSummary data) {
        if (data != null) {
            MhsLog.debug(sync.tag, "portraitImgPath=" + data.title);
        }
    }
}
