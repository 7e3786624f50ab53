/*
 * Opens the crop screen after an icon pick. It builds a crop intent from the fragment's
 * headImageUri and iconUri with 512 and 512. It starts it with REQUEST_CAPTURE_ICON so the
 * fragment's result handling gets the crop back.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.content.Intent;

import com.ralsadex.fortunedrpro.user.ui.CropIntentFactory;

class LaunchCropTask implements Runnable {
    final CreateRoomFragment fragment;

    LaunchCropTask(CreateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = CropIntentFactory.createCropIntent(fragment.headImageUri, fragment.iconUri, 512, 512);
        fragment.startActivityForResult(intent, CreateRoomFragment.REQUEST_CAPTURE_ICON);
    }
};
