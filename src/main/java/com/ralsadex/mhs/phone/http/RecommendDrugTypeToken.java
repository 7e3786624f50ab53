/*
 * Gson TypeToken subclass that captures List<RecommendDrugInfo>, so RecommendDrugWorker can decode
 * a typed list; it also holds the worker that created it.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RecommendDrugTypeToken extends TypeToken<List<com.ralsadex.mhs.phone.http.bean.healthapps.RecommendDrugInfo>> {
    final HealthToolsWorkers.RecommendDrugWorker worker;

    RecommendDrugTypeToken(HealthToolsWorkers.RecommendDrugWorker recommenddrugworker) {
        super();
        worker = recommenddrugworker;
    }
}
