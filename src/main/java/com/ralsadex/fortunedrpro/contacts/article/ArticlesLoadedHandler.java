/*
 * Takes the article list from the API, puts it into the fragment's adapter and redraws the list.
 * The result code is ignored, and a null array just shows zero rows.
 */
package com.ralsadex.fortunedrpro.contacts.article;

class ArticlesLoadedHandler implements ArticleApi.ArticleListCallback {
    final MyArticleCenterFragment fragment;

    ArticlesLoadedHandler(MyArticleCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListResult(Integer result, Article[] articles) {
        fragment.adapter.articles = articles;
        fragment.adapter.notifyDataSetChanged();
    }
}
