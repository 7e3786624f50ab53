package com.jalroza.consultantionsdk.database;

import com.google.gson.reflect.TypeToken;
import com.jalroza.messaging.model.GroupMember;

import java.util.List;

class GroupListTypeToken extends TypeToken<List<GroupMember>> {
    final ImSqlManager.SessionQuery callback;

    GroupListTypeToken(ImSqlManager.SessionQuery callback) {
        this.callback = callback;
    }
}
