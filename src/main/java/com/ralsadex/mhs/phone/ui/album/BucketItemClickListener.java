package com.ralsadex.mhs.phone.ui.album;

import android.view.View;
import android.widget.AdapterView;

/**
 * A folder tapped in the folder list: the list closes and the folder's images are shown.
 */
class BucketItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumPickActivity owner;

    BucketItemClickListener(AlbumPickActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.bucketPopup.dismiss();
        owner.switchBucket(owner.buckets.get(position));
    }
}
