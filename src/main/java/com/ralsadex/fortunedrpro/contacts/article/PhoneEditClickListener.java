/*
 * Handles the edit-mode dialog's negative button by opening the article center screen, using the
 * list fragment through ArticleNavigator.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.content.DialogInterface;

class PhoneEditClickListener implements DialogInterface.OnClickListener {
    final MyArticleCenterFragment fragment;

    PhoneEditClickListener(MyArticleCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArticleNavigator.openArticleCenter(fragment);
    }
}
