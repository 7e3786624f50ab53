/*
 * Gives Gson the full type ArrayList<ServerPkBrief>, which ServicePackListTask uses to parse the
 * pack-list reply.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ServicePackListTypeToken extends TypeToken<ArrayList<com.ralsadex.mhs.phone.http.bean.serverpk.ServerPkBrief>> {
    final ServicePackTasks.ServicePackListTask task;
    
    ServicePackListTypeToken (ServicePackTasks.ServicePackListTask task) {
        this.task = task;
    }
}
