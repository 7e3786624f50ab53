/*
 * Routes each registered click on the doctor chat screen to an action on the owning
 * DoctorChatFragment, chosen by view ID. The actions are navigation, photo capture, quick replies,
 * input-mode switches, the more panel, taking the consultation and the case-file screens. An ID
 * not listed here does nothing. The two case-file buttons make the same server lookup and differ
 * only in the callback that handles its reply.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message.ConsultationConverter;
import com.ralsadex.mhs.phone.http.ClinicService;

class ChatClickListener implements View.OnClickListener {
    final DoctorChatFragment chat;

    ChatClickListener(DoctorChatFragment c) {
        this.chat = c;
    }

    @Override
    public void onClick(View v) {

        // vMoreBtn and vMoreBtn1 share one branch.
        int i = v.getId();
        if (i == R.id.backBtn) {
            chat.getActivity().finish();

        } else if (i == R.id.patienInfoIv) {
            DoctorNavigator.startPatientInfo(chat.mContext, ConsultationConverter.toChatRecord(chat.patient));

            // 拍照
        } else if (i == R.id.vTakePicBtn) {
            chat.takePhoto();

            // 照片
        } else if (i == R.id.vPicBtn) {
            chat.pickImage();

            // 快速回复
        } else if (i == R.id.vQuickRespBtn) {
            // more里面的快速回复
            if (FastReplyFragment.isShowing()) {
                // The quick-reply panel toggles: a tap while it shows hides it; otherwise it opens
                // in center_content with a callback that sends the picked reply.
                FastReplyFragment.hide(chat.getActivity());
            } else {
                FastReplyFragment.show(chat.getActivity(),
                        R.id.center_content, new PathSelectCallback(this));
            }
            // 保存病历
        } else if (i == R.id.saveRecordBtn) {

            // The dialog opened here is closed by SubmitResultCallback when the lookup answers.
            // The conversation ID is sent as a string.
            chat.showProgressDialog();
            new ClinicService(chat.mContext).fetchConsultCourse(""
                    + chat.conversationId, new SubmitResultCallback(this));

            // 查看病历
        } else if (i == R.id.vHistoryBtn) {
            DoctorNavigator.startPatientPageBx(chat.mContext, chat.patient.patientId);

            // 更多功能
        } else if ((i == R.id.vMoreBtn) || (i == R.id.vMoreBtn1)) {
            // 隐藏键盘
            if (chat.moreLayout.getVisibility() == View.GONE) {
                chat.hideSoftKeyBoard();
                chat.moreLayout.setVisibility(View.VISIBLE);
            } else {
                chat.moreLayout.setVisibility(View.GONE);
            }

            // 接诊
        } else if (i == R.id.vAnswerBtn) {
            // GrabAnswerCallback reloads the patient and sends a greeting only if taking the
            // consultation succeeds.
            chat.grabConsultation(new GrabAnswerCallback(this));

            // 发送文字消息
        } else if (i == R.id.btn_send) {
            chat.onInitChat();
            String content = chat.inputEditText.getText().toString();
            chat.sendMessage(ChatBaseFragment.TYPE_TEXT, content);

            // 切换回到文本输入
        } else if (i == R.id.vTextBtn) {

            chat.voiceLayout.setVisibility(View.GONE);
            chat.textLayout.setVisibility(View.VISIBLE);

            // 切换回到语音输入
        } else if (i == R.id.vVoiceBtn) {
            chat.hideSoftKeyBoard();
            chat.voiceLayout.setVisibility(View.VISIBLE);
            chat.textLayout.setVisibility(View.GONE);

            // 提交病历
        } else if (i == R.id.addCaseFile) {
            // Same lookup as the save-record button, but CaseFileCallback handles the reply.
            chat.showProgressDialog();
            new ClinicService(chat.mContext).fetchConsultCourse(""
                    + chat.conversationId, new CaseFileCallback(this));

            // 查看客户性别、年龄
        } else if (i == R.id.viewCaseFile) {
            // The label is female when getDoctorId() equals 1 and male for any other value,
            // followed by " , ", getDeptId(), the age unit and a newline. For example, 1 and 35
            // give the female string, " , 35", the unit and a line break.
            String genderStr = (chat.patient.getDoctorId() == 1 ? chat.mContext.getString(R.string.female)
                    : chat.mContext.getString(R.string.male));
            genderStr += " , "
                    + chat.patient.getDeptId()
                    + chat.mContext.getString(R.string.age_unit_annum)
                    + "\n";

            DoctorNavigator.startPatientSexAge(chat.mContext, chat.patient.patientId, genderStr);

            // 每日提醒
        } else if (i == R.id.vDailyBtn) {
            // The fragment's onActivityResult puts the reminder text returned for
            // REQUEST_DAILY_FOLLOWUP into the input box.
            DoctorNavigator.openDailyFollowup(chat, ChatBaseFragment.REQUEST_DAILY_FOLLOWUP,
                    chat.patient.patientId, chat.patient.id);

            // 复诊提醒
        } else if (i == R.id.vFlupBtn) {
            DoctorNavigator.openTempFollowup(chat, chat.patient.patientId,
                    chat.patient.id, 0);

            // 调查问卷
        } else if (i == R.id.vQuestion) {
            // lastSyncTime holds the login user ID. It is written into the shared patient object
            // before conversion, and the change stays on that object.
            chat.patient.doctorId = chat.lastSyncTime;
            ImConsultation bxRecord = ConsultationConverter.toChatRecord(chat.patient);
            DoctorNavigator.openFollowupReport(chat, 0,
                    22, bxRecord);
            // 更多文章
        } else if (i == R.id.vArticleMyDoc) {
            DoctorNavigator.openMyDoc(chat, 21, true);

        }

    }
}
