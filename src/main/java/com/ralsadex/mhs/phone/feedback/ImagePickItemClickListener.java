package com.ralsadex.mhs.phone.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.ui.album.AlbumPickActivity;

class ImagePickItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FeedbackEditFragment fragment;

    ImagePickItemClickListener(FeedbackEditFragment feedbackEditFragment) {
        fragment = feedbackEditFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Only the last grid cell opens the album picker. It requests camera, multi-select and at
        // most 5 images, under the request code FeedbackEditFragment.REQUEST_IMAGE expects.
        if (position == (parent.getCount() - 1)) {
            Intent intent = new Intent(fragment.getActivity(), AlbumPickActivity.class);
            intent.putExtra("camera", true); // 是否打开相机
            intent.putExtra("selmulti", true); // 是否多选
            intent.putExtra("limitmulti", 5); // 最多选中多少图片
            fragment.startActivityForResult(intent, FeedbackEditFragment.REQUEST_IMAGE);
        }
    }
}
