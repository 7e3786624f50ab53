/*
 * Completes the remote branch of BusinessPayFragment.startConsult. When the consultation list
 * arrives, it dismisses the progress dialog, opens chat and closes the purchase screen.
 */
package com.ralsadex.mhs.phone.chat.d;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

import java.util.ArrayList;

class ConsultCallbackImpl implements SummaryListCallback {
    ConsultCallbackImpl(BusinessPayFragment fragment, BigProgressDialog progressDialog) {
        this.fragment = fragment;
        this.dialog = progressDialog;
    }

    @Override
    public void onSummaryListLoaded(int resultCode, ArrayList<ImConsultation> consultationList) {
        dialog.dismiss();
        UserInfo userInfo = UserSession.getCurrentUser(fragment.mContext);
        // Result code 1 with at least one consultation opens chat on the first entry. Any other
        // result falls back to opening chat by the fragment's id, so chat is opened in both cases.
        if (resultCode == 1 && consultationList != null && consultationList.size() > 0) {
            ChatNavigator.startChat(fragment.mContext, userInfo.userId, consultationList.get(0), false, 0, null);
        } else {
            ChatNavigator.startChat(fragment.mContext, userInfo.userId, fragment.id, false, 0, null);
        }
        fragment.getActivity().finish();
    }

    final BusinessPayFragment fragment;
    final BigProgressDialog dialog;
}
