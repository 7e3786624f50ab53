package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.ForumInfo;

import java.util.ArrayList;

class TopicListTypeToken extends TypeToken<ArrayList<ForumInfo>> {
    final ForumApi.PlateByNameTask task;

    TopicListTypeToken(ForumApi.PlateByNameTask platebynametask) {
        super();
        task = platebynametask;
    }
}
