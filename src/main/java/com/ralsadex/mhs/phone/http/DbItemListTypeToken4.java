package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;

import java.util.List;

/**
 * Keeps List<DrugDetail> visible to Gson; holder is the given PlateDrugsWorker.
 */
class DbItemListTypeToken4 extends TypeToken<List<DrugDetail>> {

	final HealthForumWorkers.PlateDrugsWorker holder;

	DbItemListTypeToken4(HealthForumWorkers.PlateDrugsWorker holder) {
		this.holder = holder;
	}
}
