package com.jalroza.consultantionsdk.database;

import com.google.gson.reflect.TypeToken;
import com.jalroza.messaging.model.GroupMember;

import java.util.List;

class ConsultationListTypeToken extends TypeToken<List<GroupMember>> {
    final ImDatabase.ConsultationListListener callback;

    ConsultationListTypeToken(ImDatabase.ConsultationListListener callback) {
        this.callback = callback;
    }
}
