/*
 * Handles the purchase screen's main button by calling BusinessPayFragment.handleAction, which
 * branches on service type.
 */
package com.ralsadex.mhs.phone.chat.d;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    StartClickListener(BusinessPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleAction();
    }

    final BusinessPayFragment fragment;
}
