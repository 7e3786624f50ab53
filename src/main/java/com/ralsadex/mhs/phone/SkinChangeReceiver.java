/*
 * Receiver that BaseFragment registers for login and logout broadcasts; each broadcast repaints
 * the fragment's skin.
 */
package com.ralsadex.mhs.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SkinChangeReceiver extends BroadcastReceiver {
    final BaseFragment fragment;
    SkinChangeReceiver(final BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips painting when the fragment has no context or is not added, since painting reads
        // its view; painting errors are only printed.
        if ((fragment.mContext != null) && fragment.isAdded()) {
            try {
                fragment.paintFragmentSkin();
            }
            catch (final Exception e) { e.printStackTrace(); }
        }
    }
}
