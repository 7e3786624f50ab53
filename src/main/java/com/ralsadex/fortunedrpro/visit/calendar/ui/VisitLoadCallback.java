/*
 * Receives a month's visits for VisitCalendarFragment.loadVisits and, on code 200, stores them,
 * rebuilds today's list, marks the visit days on the queried view and schedules an alarm broadcast
 * six seconds later; other codes change nothing.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;
import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;

import java.util.Calendar;
import java.util.List;

/**
 * 用于获取后台信息
 * 
 */
class VisitLoadCallback implements VisitCalendarService.QueryCallback
{
    final VisitCalendarFragment fragment;
    
    final CalendarView view;
    
    VisitLoadCallback(VisitCalendarFragment f, CalendarView v)
    {
        fragment = f;
        view = v;
    }
    
    /**
     * 获取到信息后更新本地数据
     */
    @Override
    public void onResult(Integer result, List<VisitSchedule> listFromServer)
    {
        if (result == 200)
        {
            fragment.visits = listFromServer;
            // allVisits gets a copy before getVisitDays removes repeated dates from visits, which
            // is the same list as listFromServer, so today's list keeps every entry.
            fragment.allVisits.clear();
            /** 清除 **/
            for (int i = 0; i < listFromServer.size(); i++)
            {
                fragment.allVisits.add(listFromServer.get(i));
            }

            /**
             * 当前日期
             */
            Calendar now = Calendar.getInstance();
            
            /**
             * 更新当天的日程列表
             */
            fragment.updateDayVisits(now.getTime());

            /** 去掉重复的日期 **/
            view.setVisitDate(fragment.getVisitDays(fragment.visits)); // 表示有提示信息
            fragment.scheduleAlarm(fragment.getActivity(), VisitCalendarFragment.ACTION_CALENDAR_REMAIN, System.currentTimeMillis() + 6000);
        }
        
    }
}
