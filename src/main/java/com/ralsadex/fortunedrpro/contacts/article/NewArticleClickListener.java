/*
 * Dispatches the new-article screen's clicks by view id. The save button runs the fragment's
 * checks and upload. The room row starts section selection for result under requestRoom. The
 * add-picture area opens the album picker with the camera extra set, under requestPic.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.content.Intent;
import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.ui.album.AlbumPickActivityBlue;

class NewArticleClickListener implements View.OnClickListener {
    final NewArticleFragment fragment;

    NewArticleClickListener(NewArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vSaveBtn) {
            fragment.saveArticle();
        } else if (id == R.id.vRoom) {
            DoctorNavigator.startSelectSectionForResult(fragment, NewArticleFragment.requestRoom, 1);
        } else if (id == R.id.vAddPic) {
            // 添加图片
            Intent it = new Intent(fragment.getActivity(), AlbumPickActivityBlue.class);
            it.putExtra("camera", true);
            fragment.startActivityForResult(it, NewArticleFragment.requestPic);
        }
    }
}
