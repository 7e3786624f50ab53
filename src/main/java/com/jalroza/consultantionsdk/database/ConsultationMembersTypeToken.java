/*
 * Gson type token for a list of group members. It also keeps the consultation query that created
 * it.
 */
package com.jalroza.consultantionsdk.database;

import com.google.gson.reflect.TypeToken;
import com.jalroza.messaging.model.GroupMember;

import java.util.List;

class ConsultationMembersTypeToken extends TypeToken<List<GroupMember>> {
    final ImSqlManager.ConsultationInfoQuery query;

    ConsultationMembersTypeToken(ImSqlManager.ConsultationInfoQuery query) {
        this.query = query;
    }
}
