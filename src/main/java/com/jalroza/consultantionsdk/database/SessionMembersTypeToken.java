/*
 * Gson type token for a list of group members. It also keeps the session query that created it.
 */
package com.jalroza.consultantionsdk.database;

import com.google.gson.reflect.TypeToken;
import com.jalroza.messaging.model.GroupMember;

import java.util.List;

class SessionMembersTypeToken extends TypeToken<List<GroupMember>> {
    final ImSqlManager.SessionQuery query;

    SessionMembersTypeToken(ImSqlManager.SessionQuery query) {
        this.query = query;
    }
}
