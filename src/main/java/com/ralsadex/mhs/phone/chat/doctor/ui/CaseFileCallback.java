/*
 * Receives the record-course lookup started by the add-case-file button in ChatClickListener and
 * closes its progress dialog. A 200 status with a record opens that health record. Any other
 * status, or null data, converts the current patient and opens the case-file editor for a result
 * with request code 2.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.chat.message.ConsultationConverter;
import com.ralsadex.mhs.phone.http.ClinicService;
import com.ralsadex.mhs.phone.http.bean.record.HealthRecord;

class CaseFileCallback implements ClinicService.ClinicDetailCallback {
    final ChatClickListener chat;

    CaseFileCallback(ChatClickListener c) {
        this.chat = c;
    }

    @Override
    public void onResult(Integer statusCode, HealthRecord data) {

        chat.chat.dismissProgressDialog();

        if ((statusCode == 200) && (data != null)) {
            DoctorNavigator.startHealthRecord(chat.chat.mContext, data);
        } else {
            ImConsultation bxRecord = ConsultationConverter.toChatRecord(chat.chat.patient);
            DoctorNavigator.startCaseFileForResult(chat.chat, bxRecord, 2);

        }

    }

}
