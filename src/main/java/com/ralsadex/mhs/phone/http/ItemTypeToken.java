package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

class ItemTypeToken extends TypeToken<ZoneTopic> {
    final HealthForumWorkers.CureByIdTask task;

    ItemTypeToken(HealthForumWorkers.CureByIdTask curebyidtask) {
        super();
        task = curebyidtask;
    }
}
