/*
 * Gives Gson the full generic type ArrayList<ServerPkEquipment>, so ComboByPackTask can parse each
 * combo's equipment JSON into a typed list.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ComboListTypeToken extends TypeToken<ArrayList<com.ralsadex.mhs.phone.http.bean.serverpk.ServerPkEquipment>> {
    final ServicePackTasks.ComboByPackTask task;
    
    ComboListTypeToken (ServicePackTasks.ComboByPackTask task) {
        this.task = task;
    }
}
