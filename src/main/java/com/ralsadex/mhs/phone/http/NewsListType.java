/*
 * Captures List<Article> as a Gson type so NewsListWorker can parse the news-list JSON array into
 * articles.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.article.Article;

import java.util.List;

class NewsListType extends TypeToken<List<Article>> {
    final NewsService2.NewsListWorker worker;

    NewsListType(NewsService2.NewsListWorker worker) {
        this.worker = worker;
    }
}
