/*
 * Handles taps on the topic image grid. The last cell opens the album picker to add images, and
 * any other cell opens the photo viewer over all chosen images. Both start activities for a result
 * on SendTopicFragment: request code 1 appends the picked paths, and code 2 replaces the list with
 * whatever the viewer returns.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.ui.album.AlbumPickActivityBlue;
import com.ralsadex.mhs.android.tools.ToastUtils;

class TopicImageItemClickListener implements AdapterView.OnItemClickListener {
    final SendTopicFragment owner;

    TopicImageItemClickListener(SendTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 最后一项为添加图片入口
        if(position == parent.getCount() - 1) {
            int count = this.owner.imagePaths.size();
            // Four images at most. With one already chosen, limitmulti is 3, so the picker can
            // return up to three more. With four chosen, only a toast is shown.
            if(count < 4) {
                Intent pickIntent = new Intent(this.owner.getActivity(), AlbumPickActivityBlue.class);
                pickIntent.putExtra("selmulti", true);
                pickIntent.putExtra("camera", true);
                pickIntent.putExtra("limitmulti", 4 - count);
                this.owner.startActivityForResult(pickIntent, 1);
            } else {
                ToastUtils.showLongToast(this.owner.getActivity(), "当前最多能添加4张图片");
            }
        } else {
            // The whole list is sent to the viewer, not just the tapped image.
            String[] paths = new String[this.owner.imagePaths.size()];

            for(int i = 0; i < this.owner.imagePaths.size(); ++i) {
                paths[i] = this.owner.imagePaths.get(i).toString();
            }

            // The viewer's action name is built from the app's package prefix, and its result
            // comes back on request code 2.
            Intent viewerIntent = new Intent(IntentActions.withPackagePrefix(this.owner.getActivity(), "." + "ACTION_PHOTO_VIEWER"));
            viewerIntent.putExtra("paths", paths);
            this.owner.startActivityForResult(viewerIntent, 2);
        }

    }
}
