package com.ralsadex.fortunedrpro.visit.calendar.receiver;

import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;
import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;

import java.util.Calendar;
import java.util.List;

/**
 * First step of the two-month fetch. A 200 status with at least one entry is kept in cachedVisits
 * and the following month is requested; any other result stops the chain and nothing is cached.
 */
class VisitListCallback implements VisitCalendarService.QueryCallback {
    final AlarmReceiver receiver;
    VisitListCallback(AlarmReceiver alarmReceiver) {
        receiver = alarmReceiver;
    }

    @Override
    public void onResult(Integer status, List<VisitSchedule> results) {
        if (status == 200 && results != null && results.size() > 0) {
            //缓存一个月的计划
            receiver.cachedVisits = results;
            // After December (month 12) comes January of the next year.
            String nextYear = "" + (receiver.calendar.get(Calendar.YEAR) + receiver.month / 12);
            receiver.calendarService.queryMonth(nextYear, "" + (receiver.month % 12 + 1), new NextMonthCallback(this));
        }
    }
}
