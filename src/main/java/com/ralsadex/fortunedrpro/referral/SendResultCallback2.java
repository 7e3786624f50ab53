/*
 * Handles the server reply to a referral send and dismisses the progress dialog in every case. On
 * status 200 it shows a success toast and records local chat messages for the doctor in a fixed
 * order: the speciality if set, then the topic, then one image message for each non-empty returned
 * string, and last the patient card.
 */
package com.ralsadex.fortunedrpro.referral;

import com.ralsadex.fortunedrpro.referral.service.ReferredService;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.android.tools.ToastUtils;

class SendResultCallback2 implements ReferredService.RequestCallback {
    final ReferralSendFragment fragment;

    SendResultCallback2(ReferralSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer status, String[] strArray) {
        fragment.dismissProgressDialog();
        if (status == 200) {
            ToastUtils.showLongToast(fragment.getActivity(), "转诊成功");
            // Time and session are set once on the shared message, so every later send call
            // carries them.
            fragment.message.setCreateTime(fragment.createTime);
            fragment.message.setSessionInfo(fragment.contactInfo);
            if (StringUtil.isNotEmpty(fragment.doctorSpeciality)) {
                fragment.sendTextMessage(fragment.doctorSpeciality);
            }

            fragment.sendTextMessage(fragment.topicContent);
            for (int i = 0; i < strArray.length; i++) {
                if (StringUtil.isNotEmpty(strArray[i])) {
                    fragment.sendImageMessage(strArray[i]);
                }
            }
            fragment.sendPatientCard();
        }
    }
}
