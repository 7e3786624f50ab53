/*
 * Finishes the QR page's activity when the header's left button is clicked.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class QrCloseListener implements View.OnClickListener{
    final QrCodeFragment qrFragment;

    QrCloseListener(QrCodeFragment qrFragment) {
        this.qrFragment = qrFragment;
    }

    @Override
    public void onClick(View v) {
        qrFragment.getActivity().finish();
    }

}
