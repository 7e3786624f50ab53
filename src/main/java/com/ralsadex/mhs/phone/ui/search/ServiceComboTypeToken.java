/*
 * Captures the generic type ArrayList of ServerPkService as a Type, so that Gson can parse a JSON
 * array into typed elements, and keeps the adapter passed to it.
 */
package com.ralsadex.mhs.phone.ui.search;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.serverpk.ServerPkService;

import java.util.ArrayList;

class ServiceComboTypeToken extends TypeToken<ArrayList<ServerPkService>> {

    final BusinessDoctorSearchAdapter adapter;

    ServiceComboTypeToken(BusinessDoctorSearchAdapter adapter) {

        this.adapter = adapter;
    }

}
