/*
 * Handles the record-course lookup for the save-record button and closes the progress dialog that
 * ChatClickListener opened. A 200 status with data opens the returned health record. Anything else
 * converts the current patient and opens the case-file editor for a result with
 * REQUEST_NEW_DOCUMENT.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.chat.message.ConsultationConverter;
import com.ralsadex.mhs.phone.http.ClinicService;
import com.ralsadex.mhs.phone.http.bean.record.HealthRecord;

class SubmitResultCallback implements ClinicService.ClinicDetailCallback {
    final ChatClickListener chat;

    SubmitResultCallback(ChatClickListener c) {
        this.chat = c;
    }

    @Override
    public void onResult(Integer statusCode, HealthRecord data) {

        chat.chat.dismissProgressDialog();

        if ((statusCode == 200) && (data != null)) {

            DoctorNavigator.startHealthRecord(chat.chat.mContext, data);

        } else {

            ImConsultation bxRecord = ConsultationConverter.toChatRecord(chat.chat.patient);
            DoctorNavigator.startCaseFileForResult(chat.chat, bxRecord, ChatBaseFragment.REQUEST_NEW_DOCUMENT);

        }

    }

}
