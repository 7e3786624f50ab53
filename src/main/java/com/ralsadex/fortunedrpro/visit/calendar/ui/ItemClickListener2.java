/*
 * Opens the visit calendar screen for the tapped schedule; position indexes dayVisits, the list
 * VisitCalendarFragment builds its adapter over, so the two must stay in step.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 日程列表项目点击监听
 * 
 */
class ItemClickListener2 implements AdapterView.OnItemClickListener
{
    final VisitCalendarFragment fragment;
    
    ItemClickListener2(VisitCalendarFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CalendarNavigator.openVisitCalendar(fragment.getActivity(), fragment.dayVisits.get(position));
    }
}
