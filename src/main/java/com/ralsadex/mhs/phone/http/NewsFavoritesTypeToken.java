/*
 * Subclassing TypeToken keeps List<Article> in the class signature, so Gson can recover the full
 * generic type when parsing news-favorite arrays.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.article.Article;

import java.util.List;

class NewsFavoritesTypeToken extends TypeToken<List<Article>> {
	final FavoriteService2.NewsFavoritesWorker owner;
	NewsFavoritesTypeToken(FavoriteService2.NewsFavoritesWorker owner) {
		this.owner = owner;
	}
}
