/*
 * Callback that writes a fetched bulletin into BulletinInfoFragment's views, or shows an error
 * toast when the request failed.
 */
package com.ralsadex.fortunedrpro.main.ui;

import com.ralsadex.fortunedrpro.main.data.Bulletin;
import com.ralsadex.fortunedrpro.main.data.BulletinService;
import com.ralsadex.mhs.android.tools.ImageLoader;

import java.util.Date;

class BulletinInfoUpdater implements BulletinService.BulletinInfoCallback {
    final BulletinInfoFragment fragment;

    BulletinInfoUpdater(final BulletinInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer errCode, Bulletin bulletin) {
        // Only code 200 fills the views. A 200 with a null bulletin changes nothing, and every
        // other code shows the same toast.
        if (errCode == 200) {
            if (bulletin != null) {
                fragment.titleView.setText(bulletin.title);
                Date date;
                // createTime is taken as milliseconds since the epoch.
                date = new Date((long) bulletin.createTime);
                fragment.timeView.setText(fragment.dateFormat.format(date));
                // The image is loaded only when an image URL is present; otherwise the image view
                // is left as it was.
                if (bulletin.image != null) {
                    fragment.imageLoader.loadImage(fragment.imageView, bulletin.image,
                            ImageLoader.SizeType.SIZE_TYPE_NORMAL);
                }
                fragment.detailView.setText(bulletin.detail);
            }
        } else {
            fragment.showToast("ERROR");
        }
    }
}
