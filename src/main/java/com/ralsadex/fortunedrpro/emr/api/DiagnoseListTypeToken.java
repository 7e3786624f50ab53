/*
 * Subclassing TypeToken captures ArrayList<Collaborator>, so getType() gives Gson the full generic
 * type that DiagnoseListWorker needs to parse its data list.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.emr.model.Collaborator;

import java.util.ArrayList;

class DiagnoseListTypeToken extends TypeToken<ArrayList<Collaborator>> {

    final HealthRecordApi.DiagnoseListWorker worker;

    DiagnoseListTypeToken(HealthRecordApi.DiagnoseListWorker main) {
        super();
        this.worker = main;
    }
}
