/*
 * Captures the generic type List<DrugDetail> so DrugFavoritesWorker can have Gson decode a JSON
 * array of drug details.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;

import java.util.List;

class DrugFavoritesTypeToken extends TypeToken<List<DrugDetail>> {
	final FavoriteService2.DrugFavoritesWorker owner;
	DrugFavoritesTypeToken(FavoriteService2.DrugFavoritesWorker owner) {
		this.owner = owner;
	}
}
