/*
 * Builds a crop intent from the fragment's picked head image to its crop target at 512 by 512,
 * then starts it so the result returns under REQUEST_HEAD_CROP.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Intent;

class CropImageRunnable implements Runnable {

    private final UserVerifyProFragment fragment;

    CropImageRunnable(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = CropIntentFactory.createCropIntent(
                fragment.headUri, fragment.headCropUri, 512, 512);
        fragment.startActivityForResult(intent, fragment.REQUEST_HEAD_CROP);
    }

}
