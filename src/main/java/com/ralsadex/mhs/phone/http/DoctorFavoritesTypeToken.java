/*
 * Captures the generic type List<DoctorInfo> so DoctorFavoritesWorker can have Gson decode a JSON
 * array of doctors.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.DoctorInfo;

import java.util.List;

class DoctorFavoritesTypeToken extends TypeToken<List<DoctorInfo>> {
	final FavoriteService2.DoctorFavoritesWorker owner;
	DoctorFavoritesTypeToken(FavoriteService2.DoctorFavoritesWorker owner) {
		this.owner = owner;
	}
}
