/*
 * Handles the single-patient answer from loadMemberInfo. A patient becomes the synced member and
 * starts the portrait step, while a missing answer or patient ends the sync at once.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.parser.ClinicalDataParser.PatientParser;
import com.ralsadex.mhs.android.tools.MhsLog;

class MemberInfoCallback extends TypedCallback<PatientParser> {
    final HealthRecordSync sync;

    MemberInfoCallback(HealthRecordSync main) {
        super();
        this.sync = main;
    }

    @Override
    public void onResult(Integer result, PatientParser data) {
        if (data != null) {
            if(data.patient!=null){
                sync.member = data.patient;
                MhsLog.debug(sync.tag, "memberIdsMapping=" + sync.memberIdsMapping);
                sync.syncHandler.obtainMessage(HealthRecordSync.MSG_MEMBER_PORTRAIT).sendToTarget();
            }else{
                // MSG_COMPLETED here reports whatever member already held, which may be null.
                sync.syncHandler.obtainMessage(HealthRecordSync.MSG_COMPLETED).sendToTarget();
            }
        } else {
            sync.syncHandler.obtainMessage(HealthRecordSync.MSG_COMPLETED).sendToTarget();
        }
    }
}
