/*
 * Opens the album picker when the last cell of the editor's image grid is tapped; other cells do
 * nothing.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.ui.album.AlbumPickActivityBlue;

class ImageItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FeedbackEditFragment fragment;

    ImageItemClickListener(FeedbackEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        if (position == parent.getCount() - 1) {
            Intent i = new Intent(fragment.getActivity(), AlbumPickActivityBlue.class);
            i.putExtra("camera", true);// 有相机
            i.putExtra("selmulti", true);// 多选
            i.putExtra("limitmulti", 5); // 限制最多多少张
            // 打开图片选择的页面
            fragment.startActivityForResult(i, 199);
        }
    }
}
