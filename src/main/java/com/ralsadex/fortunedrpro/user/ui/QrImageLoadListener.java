/*
 * Shows the server-supplied second QR code. On a 200 result with a non-empty string, the string is
 * passed to the fragment's ImageLoader, as the avatar URL is, and the returned bitmap is set on
 * qrImageView2.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

class QrImageLoadListener implements UserServiceAddons.DoctorQrCallback{
    final QrCodeFragment qrFragment;

    QrImageLoadListener(QrCodeFragment qrFragment) {
        this.qrFragment = qrFragment;
    }

    @Override
    public void onResult(Integer result, String data) {
        if (result == 200) {
            if (!TextUtils.isEmpty(data)) {
                Bitmap bmp = qrFragment.qrEncoder.loadImage(qrFragment.qrImageView2, data);
                qrFragment.qrImageView2.setImageBitmap(bmp);
            }
        }
    }
}
