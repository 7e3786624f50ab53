/*
 * Opens the share panel for the QR page when the header's share button is tapped, after requiring
 * a login and prompting for one if it is missing. The department type shares deptShareUrl and the
 * doctor type shares shareUrl, both with shareTitle. Any other qrType does nothing.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ui.ShareFragment;

class QrShareListener implements View.OnClickListener{
    final QrCodeFragment qrFragment;

    QrShareListener(QrCodeFragment qrFragment) {
        this.qrFragment = qrFragment;
    }

    @Override
    public void onClick(View v) {
        if(LoginChecker.checkLogin(qrFragment, true)){
            if(qrFragment.qrType == QrCodeFragment.TYPE_DEPT){
                ShareFragment.showShareUrl(qrFragment.getActivity(), R.id.vContenBody1,
                        R.drawable.app_icon, "科室二维码", qrFragment.shareTitle, qrFragment.deptShareUrl, "科室二维码");
            }else if(qrFragment.qrType == QrCodeFragment.TYPE_DOCTOR){
                ShareFragment.showShareUrl(qrFragment.getActivity(), R.id.vContenBody1,
                        R.drawable.app_icon, "我的二维码", qrFragment.shareTitle, qrFragment.shareUrl, "我的二维码");
            }
        }
    }

}
