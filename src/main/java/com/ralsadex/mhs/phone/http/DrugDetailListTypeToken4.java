/*
 * Captures List<DrugDetail> for Gson as a TypeToken subclass; holder keeps the given
 * HealthForumWorkers.PlateDrugsWorker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;

import java.util.List;

class DrugDetailListTypeToken4 extends TypeToken<List<DrugDetail>> {

	final HealthForumWorkers.PlateDrugsWorker holder;

	DrugDetailListTypeToken4(HealthForumWorkers.PlateDrugsWorker holder) {
		this.holder = holder;
	}
}
