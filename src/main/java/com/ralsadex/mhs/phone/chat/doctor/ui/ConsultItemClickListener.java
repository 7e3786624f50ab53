/*
 * Starts a reply to a free consultation picked from the list. The tap is mapped to a consultation
 * and rejected unless the doctor is verified and did not raise it. Otherwise a progress dialog is
 * shown and the SDK is asked for a reply slot, with ConsultReplyCallback carrying the index so it
 * can open the chat when the answer arrives.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

class ConsultItemClickListener implements AdapterView.OnItemClickListener {

    final FreeOutcallFragment fragment;

    ConsultItemClickListener(FreeOutcallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表第一行是头部，数据从 position 1 开始
        final int index = position - 1;
        if (fragment.consultations == null || index < 0 || index >= fragment.consultations.size()) {
            return;
        }

        /**
         * 说明：
         * 1）如果是已认证的医生，点击后请求回复其对应的问题
         * 2）如果未认证的医生，点击后提示用户医生资格未通过认证
         */
        if (fragment.doctorInfo == null || fragment.doctorInfo.status != 2) {
            ToastUtils.showLongToast(fragment.mContext, R.string.clinic_doctor_isnot_valify);
            return;
        }

        LoginInfo loginInfo = UserMgr.getInstance(fragment.mContext).getLoginInfo();

        // A doctor cannot answer a consultation raised under their own user id.
        if (fragment.consultations.get(index).userId == loginInfo.userId.longValue()) {
            ToastUtils.showLongToast(fragment.mContext, R.string.doc_tip_same_role_consulation);
            return;
        }

        // The dialog stays up until ConsultReplyCallback dismisses it.
        fragment.showProgressDialog();
        ConsultationManager.getInstance(fragment.mContext)
                .queryRange(fragment.consultations.get(index).id, fragment.consultations.get(index).userId, 0, new ConsultReplyCallback(this, index));
    }
}
