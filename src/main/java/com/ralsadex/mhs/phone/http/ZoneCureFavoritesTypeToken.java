/*
 * Subclassing TypeToken keeps List<ZoneTopic> in the class signature, giving Gson the element type
 * when parsing favorited zone topics.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

import java.util.List;

class ZoneCureFavoritesTypeToken extends TypeToken<List<ZoneTopic>> {
	final FavoriteService2.ZoneCureFavoritesWorker owner;
	ZoneCureFavoritesTypeToken(FavoriteService2.ZoneCureFavoritesWorker owner) {
		this.owner = owner;
	}
}
