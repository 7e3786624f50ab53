/*
 * Gson type token that fixes ArrayList<NamedItem> as the parse target, holding the ListRegions
 * task that creates it.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.member.NamedItem;

import java.util.ArrayList;

class RegionListTypeToken extends TypeToken<ArrayList<NamedItem>> {
    final UserService2.ListRegions task;

    RegionListTypeToken(UserService2.ListRegions task){
        this.task = task;
    }

};
