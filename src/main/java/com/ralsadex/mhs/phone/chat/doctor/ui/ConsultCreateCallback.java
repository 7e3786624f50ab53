/*
 * Receives the consultation looked up after a record tap. It dismisses the progress dialog and, on
 * code 200, opens that consultation's chat.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.jalroza.consult.ConsultApi;
import com.jalroza.messaging.model.DiscussGroupInfo;
import com.jalroza.consultantionsdk.callback.ConsultInfoCallback;

class ConsultCreateCallback implements ConsultInfoCallback {

    final ConsultRecordFragment owner;

    ConsultCreateCallback(ConsultRecordFragment frag) {
        owner = frag;
    }

    @Override
    public void onInfoLoaded(int code, DiscussGroupInfo info) {
        owner.dismissProgressDialog();
        if (code == 200) {
            // sendMessage runs only when saveConsultation reports true, but the chat opens in both
            // cases, with pageType 4.
            if (ConsultApi.saveConsultation(info)) {
                ConsultApi.sendMessage(info.id + "", info.question,
                        info.createTime);
            }

            DoctorNavigator.startChat(owner, info.id + "", 4);
        } else {
            owner.showToast("咨询信息错误");
        }
    }
}
