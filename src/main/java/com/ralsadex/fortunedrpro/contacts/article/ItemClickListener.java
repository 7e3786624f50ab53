/*
 * Opens the tapped article with the fragment's request code, so that a RESULT_OK reply comes back
 * to the fragment's onActivityResult. In send mode it passes mode 1 with the article's title;
 * otherwise it passes mode 2 with an empty title.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MyArticleCenterFragment fragment;

    ItemClickListener(MyArticleCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Article article = fragment.adapter.getArticle(position);
        if (fragment.sendMode) {
            // The id is unboxed here, so the row's article and its id must both be non-null.
            ArticleNavigator.openArticle(fragment, 1, article.id.longValue(), article.title, MyArticleCenterFragment.requestCode);
        } else {
            ArticleNavigator.openArticle(fragment, 2, article.id.longValue(), "", MyArticleCenterFragment.requestCode);
        }
    }
}
