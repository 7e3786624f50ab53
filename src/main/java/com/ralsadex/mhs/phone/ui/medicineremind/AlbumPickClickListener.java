package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.ui.album.AlbumPickActivity;

/**
 * 从图集中选取
 */
class AlbumPickClickListener implements View.OnClickListener {
    final MedicineInfoFragment fragment;

    AlbumPickClickListener(MedicineInfoFragment frg) {
        fragment = frg;
    }

    @Override
    public void onClick(View v) {
        fragment.hideSoftKeyBoard();

        Intent intent = new Intent(fragment.getActivity(), AlbumPickActivity.class);
        intent.putExtra("camera", true);

        // Same request as the camera listener, so the fragment crops the picked image.
        fragment.startActivityForResult(intent, MedicineInfoFragment.REQUEST_ALBUM_PICK);
    }
}
