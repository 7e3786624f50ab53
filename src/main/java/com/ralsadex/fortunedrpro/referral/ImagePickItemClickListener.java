/*
 * Routes taps on ReferralSendFragment's image grid. The last cell opens the album picker to add
 * images, and any other cell opens the photo viewer over all current paths. Results return to the
 * fragment's onActivityResult under request code 1 for the picker and 2 for the viewer.
 */
package com.ralsadex.fortunedrpro.referral;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.ui.album.AlbumPickActivityBlue;

class ImagePickItemClickListener implements AdapterView.OnItemClickListener {
    final ReferralSendFragment fragment;

    ImagePickItemClickListener(ReferralSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == parent.getCount() - 1) {
            int remainPics = fragment.imagePaths.size();
            // At most four images are kept: for example, with one path already held, the picker is
            // allowed three more.
            if (remainPics < 4) {
                // 启动相册，支持拍摄
                Intent gotoAlbum = new Intent(fragment.getActivity(), AlbumPickActivityBlue.class);
                gotoAlbum.putExtra("selmulti", true);
                gotoAlbum.putExtra("camera", true);
                gotoAlbum.putExtra("limitmulti", 4 - remainPics);
                fragment.startActivityForResult(gotoAlbum, 1);
            } else {
                ToastUtils.showLongToast(fragment.getActivity(), "当前最多能添加4张图片");
            }
        } else {
            // The viewer gets every path as a string array, not just the tapped one.
            String[] allPaths = new String[fragment.imagePaths.size()];
            for (int i = 0; i < fragment.imagePaths.size(); ++i) {
                allPaths[i] = fragment.imagePaths.get(i).toString();
            }

            Intent intent = new Intent(IntentActions.withPackagePrefix(fragment.getActivity(), ".ACTION_PHOTO_VIEWER"));
            intent.putExtra("paths", allPaths);
            fragment.startActivityForResult(intent, 2);
        }
    }
}
