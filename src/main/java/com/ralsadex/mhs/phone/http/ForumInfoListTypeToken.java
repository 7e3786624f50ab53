/*
 * Subclassing TypeToken fixes ArrayList<ForumInfo> in the class signature, so Gson's getType()
 * keeps the element type; task holds the given PlateByNameTask.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.ForumInfo;

import java.util.ArrayList;

class ForumInfoListTypeToken extends TypeToken<ArrayList<ForumInfo>> {
    final ForumApi.PlateByNameTask task;

    ForumInfoListTypeToken(ForumApi.PlateByNameTask platebynametask) {
        super();
        task = platebynametask;
    }
}
