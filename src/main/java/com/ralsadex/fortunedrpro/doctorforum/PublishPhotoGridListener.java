package com.ralsadex.fortunedrpro.doctorforum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.ui.album.AlbumPickActivityBlue;

/**
 * The last grid cell opens the album picker (request 1). Any other cell opens the viewer over
 * every chosen image (request 2), whose result replaces the list.
 */
class PublishPhotoGridListener implements AdapterView.OnItemClickListener {
    final SendTopicFragment owner;

    PublishPhotoGridListener(SendTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = this.owner.selectedImages.size();
        if (position == parent.getCount() - 1) {
            // At most four images; the picker is limited to the free slots.
            if (count < 4) {
                Intent pickIntent = new Intent(this.owner.getActivity(), AlbumPickActivityBlue.class);
                pickIntent.putExtra("selmulti", true);
                pickIntent.putExtra("camera", true);
                pickIntent.putExtra("limitmulti", 4 - count);
                this.owner.startActivityForResult(pickIntent, 1);
            } else {
                ToastUtils.showLongToast(this.owner.getActivity(), "当前最多能添加4张图片");
            }
        } else {
            Intent viewerIntent = new Intent(IntentActions.withPackagePrefix(this.owner.getActivity(), ".ACTION_PHOTO_VIEWER"));
            viewerIntent.putExtra("paths", this.owner.selectedImages.toArray(new String[count]));
            this.owner.startActivityForResult(viewerIntent, 2);
        }
    }
}
