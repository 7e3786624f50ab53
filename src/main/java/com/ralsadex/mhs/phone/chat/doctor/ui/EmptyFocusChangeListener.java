/*
 * Focus listener tied to a ChatCircleFragment whose callback is empty, so focus changes on its
 * view trigger nothing.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class EmptyFocusChangeListener implements View.OnFocusChangeListener {
    final ChatCircleFragment fragment;

    EmptyFocusChangeListener(ChatCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
