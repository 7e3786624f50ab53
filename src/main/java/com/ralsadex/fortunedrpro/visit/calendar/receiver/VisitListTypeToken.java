/*
 * Gives Gson the generic type ArrayList<VisitSchedule> through a TypeToken subclass, so a cached
 * JSON array decodes into VisitSchedule objects.
 */
package com.ralsadex.fortunedrpro.visit.calendar.receiver;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;

import java.util.ArrayList;

/**
 * From json to VisitSchedule Type
 */
class VisitListTypeToken extends TypeToken<ArrayList<VisitSchedule>> {
    final AlarmReceiver receiver;
    VisitListTypeToken(AlarmReceiver alarmReceiver) {
        super();
        receiver = alarmReceiver;
    }
}
