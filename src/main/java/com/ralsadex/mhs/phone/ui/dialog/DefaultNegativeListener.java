/*
 * Click handler used when no negative listener is given; it dismisses the builder's popup and does
 * nothing while that popup is null.
 */
package com.ralsadex.mhs.phone.ui.dialog;

import android.view.View;

class DefaultNegativeListener implements View.OnClickListener {
    final PopupDialog.Builder builder;

    DefaultNegativeListener(PopupDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        //默认点击 negativeButton 自动关闭自身
        if (builder.popup != null) {
            builder.popup.dismiss();
        }
    }
}
