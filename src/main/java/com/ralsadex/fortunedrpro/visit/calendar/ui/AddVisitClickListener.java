/*
 * When clicked, opens the visit calendar screen with a null visit, so no existing schedule is
 * passed; it backs the header's add button.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

/**
 * 增加就诊日程单击
 * 
 */
class AddVisitClickListener implements View.OnClickListener
{
    final VisitCalendarFragment fragment;
    
    AddVisitClickListener(VisitCalendarFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onClick(View v)
    {
        CalendarNavigator.openVisitCalendar(fragment.getActivity(), null);
    }
}
