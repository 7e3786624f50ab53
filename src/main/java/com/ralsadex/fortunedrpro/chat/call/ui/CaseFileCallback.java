package com.ralsadex.fortunedrpro.chat.call.ui;

import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.http.ClinicService;
import com.ralsadex.mhs.phone.http.bean.record.HealthRecord;

/**
 * 病例回调
 */
class CaseFileCallback implements ClinicService.ClinicDetailCallback {
    final ChatCallActivity activity;

    CaseFileCallback(ChatCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Integer status, HealthRecord healthRecord) {
        activity.hideLoading();
        // An existing health record opens directly. Otherwise the case file check opens with
        // request code REQUEST_CODE_FINISH, and uses patientInfo set in onClick.
        if (status == 200 && healthRecord != null) {
            DoctorNavigator.startChatVideoWithOrder(activity, healthRecord);
        } else {
            DoctorNavigator.startCaseFileCheckExist(activity, activity.patientInfo, true, ChatCallActivity.REQUEST_CODE_FINISH);
        }
    }
}
