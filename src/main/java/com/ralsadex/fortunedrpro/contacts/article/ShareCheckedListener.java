/*
 * Keeps the new-article form in step with its share switch. The checked state goes into
 * shareEnabled, which saveArticle reads, and the room row is shown only while sharing is on.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.view.View;
import android.widget.CompoundButton;

class ShareCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NewArticleFragment fragment;

    ShareCheckedListener(NewArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.shareEnabled = isChecked;
        fragment.roomLayout.setVisibility(fragment.shareEnabled ? View.VISIBLE : View.GONE);
    }
}
