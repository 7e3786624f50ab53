/*
 * Closes the whole hosting activity when the header's left button is tapped, throwing away any
 * unsent text and images.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

class SendTopicCloseListener implements View.OnClickListener {
    final SendTopicFragment owner;

    SendTopicCloseListener(SendTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.getActivity().finish();
    }
}
