/*
 * Starts continuing a finished consultation. A consultId of zero or less on ConsultFinishFragment
 * shows an error toast and stops. Otherwise a progress dialog is shown and the consultation is
 * loaded by id. StartConsultCallback receives both this listener and the dialog, so it can dismiss
 * the dialog and reach the host.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.view.View;
import android.widget.Toast;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

/**
 *继续咨询
 */
class StartConsultClickListener2 implements View.OnClickListener {
    final ConsultFinishFragment host;

    StartConsultClickListener2(ConsultFinishFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.consultId <= 0) {
            Toast.makeText(host.mContext, R.string.tip_info_error, Toast.LENGTH_LONG).show();
            return;
        }

        BigProgressDialog progressDialog = new BigProgressDialog(host.mContext);
        progressDialog.show();
        ConsultationManager.getInstance(host.mContext).loadById(host.consultId, new StartConsultCallback(StartConsultClickListener2.this, progressDialog));
    }
}
