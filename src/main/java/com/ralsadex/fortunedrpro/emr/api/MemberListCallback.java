/*
 * Passes a non-empty patient list from loadMembers to the listener as a single List, while an
 * empty or missing list ends the sync through MSG_COMPLETED.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.parser.ClinicalDataParser.PatientParser;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.util.Arrays;

class MemberListCallback extends TypedCallback<PatientParser> {
    final HealthRecordSync sync;

    MemberListCallback(HealthRecordSync main) {
        super();
        this.sync = main;
    }

    @Override
    public void onResult(Integer result, PatientParser data) {
        if (data != null && data.patients!=null && data.patients.length > 0) {
            if(sync.listener!=null){
                // No message is posted on this path, so the sync stops after the listener gets the
                // list.
                sync.listener.onResult(new Object[]{Arrays.asList(data.patients)});
            }
            MhsLog.debug(sync.tag, "memberIdsMapping=" + sync.memberIdsMapping);
        } else {
            sync.syncHandler.obtainMessage(HealthRecordSync.MSG_COMPLETED).sendToTarget();
        }
    }
}
