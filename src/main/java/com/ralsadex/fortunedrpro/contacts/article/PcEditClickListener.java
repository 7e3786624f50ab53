/*
 * Handles the edit-mode dialog's positive button by opening the article search screen, using the
 * list fragment through ArticleNavigator.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.content.DialogInterface;

class PcEditClickListener implements DialogInterface.OnClickListener {
    final MyArticleCenterFragment fragment;

    PcEditClickListener(MyArticleCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArticleNavigator.openArticleSearch(fragment);
    }
}
