/*
 * Subclassing TypeToken fixes ZoneTopic for Gson's getType(); task keeps the CureByIdTask passed
 * to the constructor.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

class ZoneTopicTypeToken extends TypeToken<ZoneTopic> {
    final ForumApi.CureByIdTask task;

    ZoneTopicTypeToken(ForumApi.CureByIdTask curebyidtask) {
        super();
        task = curebyidtask;
    }
}
