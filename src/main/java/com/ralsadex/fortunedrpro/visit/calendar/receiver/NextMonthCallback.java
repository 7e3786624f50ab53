/*
 * Second step of the two-month fetch. On a 200 status with at least one entry, it appends the next
 * month to cachedVisits and passes the combined list to saveCalendarJson. Any other result saves
 * nothing.
 */
package com.ralsadex.fortunedrpro.visit.calendar.receiver;

import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;
import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;

import java.util.List;

class NextMonthCallback implements VisitCalendarService.QueryCallback {

    final VisitListCallback parent;
    NextMonthCallback(VisitListCallback visitListCallback) {
        parent = visitListCallback;
    }

    @Override
    public void onResult(Integer status, List<VisitSchedule> results) {
        if (status == 200 && results != null && results.size() > 0) {
            // The first callback stored that month's result list itself, so this extends that same
            // list object.
            parent.receiver.cachedVisits.addAll(results);
            parent.receiver.saveCalendarJson(parent.receiver.cachedVisits, parent.receiver.calendar.getTime());
        }
    }
}
