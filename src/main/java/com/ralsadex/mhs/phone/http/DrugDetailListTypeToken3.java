/*
 * Captures List<DrugDetail> for Gson through a TypeToken subclass, holding the
 * HealthForumWorkers.PlateDrugsByNameWorker given at construction.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;

import java.util.List;

class DrugDetailListTypeToken3 extends TypeToken<List<DrugDetail>> {

	final HealthForumWorkers.PlateDrugsByNameWorker holder;

	DrugDetailListTypeToken3(HealthForumWorkers.PlateDrugsByNameWorker holder) {
		this.holder = holder;
	}
}
