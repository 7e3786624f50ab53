/*
 * Handles both buttons of the article list screen by view id. The article-center button opens the
 * article screen with mode 0, no id, an empty title and request code 0; that code never matches
 * MyArticleCenterFragment.requestCode (21), so the fragment's onActivityResult does not act on it.
 * The new-document button asks the fragment for its edit-mode dialog.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

class ArticleCenterClickListener implements View.OnClickListener {
    final MyArticleCenterFragment fragment;

    ArticleCenterClickListener(MyArticleCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vArticleCenter) {
            // 患教中心
            ArticleNavigator.openArticle(fragment, 0, null, "", 0);
        } else if (id == R.id.vNewDoc) {
            fragment.showEditModeDialog();
        }
    }
}
