/*
 * Subclasses Gson's TypeToken so the generic List<DrugDetail> survives erasure; holder stores the
 * given DrugsByNameTask.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;

import java.util.List;

class DrugDetailListTypeToken extends TypeToken<List<DrugDetail>> {

	final ForumApi.DrugsByNameTask holder;

	DrugDetailListTypeToken(ForumApi.DrugsByNameTask holder) {
		this.holder = holder;
	}
}
