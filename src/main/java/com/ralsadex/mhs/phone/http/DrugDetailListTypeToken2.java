/*
 * Captures List<DrugDetail> for Gson through a TypeToken subclass; holder keeps the
 * ForumApi.PlateDrugsTask passed in.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;

import java.util.List;

class DrugDetailListTypeToken2 extends TypeToken<List<DrugDetail>> {

	final ForumApi.PlateDrugsTask holder;

	DrugDetailListTypeToken2(ForumApi.PlateDrugsTask holder) {
		this.holder = holder;
	}
}
