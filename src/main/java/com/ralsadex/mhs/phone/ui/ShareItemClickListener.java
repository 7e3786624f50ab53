/*
 * Forwards each tap on a share grid item to shareToPlatform with the tapped position, which
 * selects the platform.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareFragment fragment;

    ShareItemClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.shareToPlatform(position);
    }
}
