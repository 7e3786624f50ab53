package com.ralsadex.fortunedrpro.visit.calendar.receiver;

import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;
import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;

import java.util.List;

/**
 * Second step: appends the next month's entries to the first month's and saves the combined list.
 * If this month fails or is empty, nothing is saved, not even the first month.
 */
class NextMonthCallback implements VisitCalendarService.QueryCallback {

    final VisitListCallback parent;
    NextMonthCallback(VisitListCallback parent0) {
        parent = parent0;
    }

    @Override
    public void onResult(Integer status2, List<VisitSchedule> result2) {
        if (status2 == 200 && result2 != null && result2.size() > 0) {
            parent.receiver.realyData.addAll(result2);
            parent.receiver.saveCalendarJson(parent.receiver.realyData, parent.receiver.calendar.getTime());
        }
    }
}
