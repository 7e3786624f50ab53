package com.jalroza.consultantionsdk.database;

import com.google.gson.reflect.TypeToken;
import com.jalroza.messaging.model.GroupMember;

import java.util.List;

class ConsultationListTypeToken extends TypeToken<List<GroupMember>> {
    final ImSqlManager.ConsultationInfoQuery callback;

    ConsultationListTypeToken(ImSqlManager.ConsultationInfoQuery callback) {
        this.callback = callback;
    }
}
