/*
 * Handles the result of taking a consultation. On success it reloads the patient, adopts its two
 * account names and sends a greeting; on failure it shows a toast.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

class GrabAnswerCallback implements DoctorChatFragment.ConsultOrderCallback {
    final ChatClickListener chat;

    GrabAnswerCallback(ChatClickListener c) {
        this.chat = c;
    }

    /**
     * 接诊
     */
    @Override
    public void onResult(boolean result) {
        if (result) {
            chat.chat.patient = chat.chat.findPatient(chat.chat.conversationId);
            chat.chat.myVoipId = chat.chat.patient.doctorSubAccountName;
            chat.chat.userToken = chat.chat.patient.patientSubAccountName;
            chat.chat.sendMessage(ChatBaseFragment.TYPE_TEXT, "您好");
        } else {
            chat.chat.showToast("抢答失败");
        }
    }
}
