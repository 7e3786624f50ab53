/*
 * Runs the sync chain on the handler's thread. Each message code is logged, the step codes call
 * the matching HealthRecordSync load method, and MSG_COMPLETED reports the member to the listener.
 */
package com.ralsadex.fortunedrpro.emr.api;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.tools.MhsLog;

class SyncHandler extends Handler {
    /**
     * The sync whose member, tag and listener every case reads.
     */
    final HealthRecordSync sync;

    SyncHandler(HealthRecordSync main) {
        this.sync = main;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // This code, like BMI, GLU, BP, habits, disease details and attachment, is only logged
            // and starts nothing.
            case HealthRecordSync.MSG_MEMBER_BASE_INFO:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_MEMBER_BASE_INFO");
                break;
            case HealthRecordSync.MSG_MEMBER_PORTRAIT:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_MEMBER_PORTRAIT");
                // First step of the chain, posted by run and MemberInfoCallback; loadPortrait then
                // posts MSG_CHECKUP_ABNORMALITY.
                sync.loadPortrait();
                break;

            case HealthRecordSync.MSG_HEALTH_BMI:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_HEALTH_BMI");
                break;
            case HealthRecordSync.MSG_HEALTH_GLU:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_HEALTH_GLU");
                break;
            case HealthRecordSync.MSG_HEALTH_BP:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_HEALTH_BP");
                break;

            case HealthRecordSync.MSG_HEALTH_HABITS:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_HEALTH_HABITS");
                break;
            case HealthRecordSync.MSG_HISTORY_ALLERGY:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_HISTORY_ALLERGY");
                // Posted by DiseaseCallback only after a non-null disease answer; it resets the
                // history counters before the vaccine and medicine steps.
                sync.loadAllergies();
                break;

            case HealthRecordSync.MSG_HISTORY_VACCINE:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_HISTORY_VACCINE");
                sync.loadVaccines();
                break;

            case HealthRecordSync.MSG_HISTORY_MEDICINE:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_HISTORY_MEDICINE");
                sync.loadMedicines();
                break;
            case HealthRecordSync.MSG_DISEASE_INFO:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_DISEASE_INFO");
                // Its answer decides, in DiseaseCallback, between the history steps and
                // MSG_COMPLETED.
                sync.loadDiseases();
                break;
            case HealthRecordSync.MSG_DISEASE_DETAILS:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_DISEASE_DETAILS");
                break;
            case HealthRecordSync.MSG_DISEASE_ATTACHMENT:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_DISEASE_ATTACHMENT");
                break;
            case HealthRecordSync.MSG_CHECKUP_ABNORMALITY:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_CHECKUP_ABNORMALITY");
                sync.loadCheckupAbnormality();
                break;
            case HealthRecordSync.MSG_COMPLETED:
                MhsLog.debug(sync.tag, "MSG_SYNC_DNLOAD_COMPLETED");
                // member is sent even when null, as after an empty member list. MSG_SYNC_RESERVED
                // and unknown codes match no case and are ignored.
                if(sync.listener!=null){
                    sync.listener.onResult(new Object[]{sync.member});
                }
                break;
        }
    }
}
