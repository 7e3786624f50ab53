/*
 * Handles the SDK's answer to a reply request for one consultation, and dismisses the progress
 * dialog first in every case. On code 200 with a sub-account, the chosen consultation is
 * converted, stamped with the sub-account and the current user, saved, seeded with its question as
 * the first message and opened in a chat. On code 500 the error code picks a dialog or a toast;
 * any other code shows a generic failure toast.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.AlertDialog;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.model.ConsultationResult;
import com.jalroza.consultantionsdk.model.SubAccount;
import com.jalroza.consultantionsdk.callback.ConsultSlotCallback;
import com.jalroza.consult.ConsultApi;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ConsultationConverter;

class ConsultReplyCallback implements ConsultSlotCallback {

    final ConsultItemClickListener listener;
    /**
     * Index into fragment.consultations, with the header offset already removed by
     * ConsultItemClickListener.
     */
    final int position;

    ConsultReplyCallback(ConsultItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onSlotLoaded(int code, SubAccount subAccount, ConsultationResult response) {
        MhsLog.printOut("onConsultantionReplyAuth:code=" + code);
        listener.fragment.dismissProgressDialog();


        if (code == 200) {
            if (subAccount != null) {
                //直接打开对应的会话
                if (listener.fragment.consultations.size() > position) {
                    ImConsultation sdkConsultation = listener.fragment.consultations.get(position);
                    if (sdkConsultation != null) {
                        // The converter can return null, and then no chat opens.
                        ImConsultation consultation = ConsultationConverter.toChatRecord(sdkConsultation);
                        if (consultation != null) {
                            //更新会话数据
                            consultation.doctorSubAccountName = "";
                            consultation.patientSubAccountName = subAccount.subAccountName;
                            consultation.userId = listener.fragment.loginInfo.userId;
                            //同步数据库
                            if (ConsultApi.saveConsultation(consultation)) {
                                ConsultApi.sendMessage(consultation.id + "", consultation.question, consultation.createTime);
                            }

                            // The consultation id is passed as a string.
                            DoctorNavigator.startChat(listener.fragment, consultation.id + "", 1);
                        }
                    }
                }
            } else {
                // A 200 without a sub-account is treated as a server logic error.
                ToastUtils.showToast(listener.fragment.mContext, R.string.chat_free_cs_server_logic_error);
            }

        } else if (code == 500) {
            if (response != null) {
                MhsLog.printOut("onConsultantionReplyAuth:errorResponse=" + response.errCode);
                // Each known code has its own text. 12301 shows a dialog that stays until its
                // button is pressed, the others use toasts, and unknown codes fall back to the
                // generic failure text.
                switch (response.errCode) {
                    case 12301:
                        // 已经被抢答了
                        AlertDialog.Builder builder = new AlertDialog.Builder(listener.fragment.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                        builder.setMessage(R.string.clinic_free_cs_has_reply);
                        // The button's listener is empty; the dialog closes through AlertDialog's
                        // own button handling.
                        builder.setPositiveButton(R.string.clinic_i_know, new DismissDialogListener(this));
                        builder.create().show();
                        break;
                    case 12302:
                        // 找不到回复的医生
                        ToastUtils.showToast(listener.fragment.mContext, R.string.chat_free_cs_get_doctor_error);
                        break;
                    case 12303:
                        // 已经关闭了
                        ToastUtils.showToast(listener.fragment.mContext, R.string.chat_free_cs_has_closed);
                        break;
                    case 12304:
                        ToastUtils.showToast(listener.fragment.mContext, R.string.chat_free_cs_un_closed);
                        break;
                    default:
                        ToastUtils.showToast(listener.fragment.mContext, R.string.chat_free_cs_get_failed);
                        break;
                }
            } else {
                // A 500 without a body gets the same generic failure toast.
                ToastUtils.showToast(listener.fragment.mContext, R.string.chat_free_cs_get_failed);
            }

        } else {
            ToastUtils.showToast(listener.fragment.mContext, R.string.chat_free_cs_get_failed);
        }
    }
}
