/*
 * Opens the album picker with camera use allowed when the medicine picture is clicked, first
 * hiding the soft keyboard; the fragment's REQUEST_ALBUM_PICK result handler then starts the crop.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.ui.album.AlbumPickActivity;

/**
 * Opens the album picker with camera enabled, under REQUEST_ALBUM_PICK so the result gets cropped.
 */
class CameraPickClickListener implements View.OnClickListener {
    final MedicineInfoFragment fragment;

    CameraPickClickListener(MedicineInfoFragment frg) {
        fragment = frg;
    }

    @Override
    public void onClick(View v) {
        fragment.hideSoftKeyBoard();

        Intent intent = new Intent(fragment.getActivity(), AlbumPickActivity.class);
        intent.putExtra("camera", true);

        fragment.startActivityForResult(intent, MedicineInfoFragment.REQUEST_ALBUM_PICK);
    }
}
