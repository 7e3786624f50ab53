/*
 * Finishes the host activity when the new-article header's left button is tapped, dropping any
 * unsaved input.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.view.View;

class NewArticleCloseListener implements View.OnClickListener {
    final NewArticleFragment fragment;

    NewArticleCloseListener(NewArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
