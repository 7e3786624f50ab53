/*
 * Handles the lookup that StartConsultClickListener2 starts to continue a finished consultation.
 * The progress dialog is dismissed first on every outcome. Success here is code 1 with at least
 * one result, unlike the 200 the other callbacks in this package check for. On success the first
 * consultation opens in chat for the current user and the host activity finishes; any other
 * outcome shows a generic error toast.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.widget.Toast;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

import java.util.ArrayList;

class StartConsultCallback implements SummaryListCallback {
    final StartConsultClickListener2 clickListener;
    final BigProgressDialog progressDialog;

    StartConsultCallback(StartConsultClickListener2 clickListener, BigProgressDialog progressDialog) {
        this.clickListener = clickListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSummaryListLoaded(int ret, ArrayList<ImConsultation> datas) {
        progressDialog.dismiss();
        if (ret == 1 && datas != null && datas.size() > 0) {
            UserInfo userInfo = UserSession.getCurrentUser(clickListener.host.mContext);
            ChatNavigator.openChat(clickListener.host.mContext, userInfo.userId, datas.get(0), false, 0, null);
            clickListener.host.getActivity().finish();
        } else {
            Toast.makeText(clickListener.host.mContext, R.string.tip_info_error, Toast.LENGTH_LONG).show();
        }
    }
}
