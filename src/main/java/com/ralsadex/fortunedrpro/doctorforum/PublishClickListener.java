package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

/**
 * The title bar's right text; a click publishes the topic through submitTopic.
 */
class PublishClickListener implements View.OnClickListener {
    final SendTopicFragment owner;

    PublishClickListener(SendTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.submitTopic();
    }
}
