/*
 * Forwards taps on the add-image button to SendTopicFragment.sendTopic, which checks the text and
 * posts the topic.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

class SendTopicClickListener implements View.OnClickListener {
    final SendTopicFragment owner;

    SendTopicClickListener(SendTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.sendTopic();
    }
}
