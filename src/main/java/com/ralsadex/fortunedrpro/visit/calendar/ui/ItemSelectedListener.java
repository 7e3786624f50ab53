/*
 * Attached to the schedule list as its selection listener, but both callbacks have empty bodies,
 * so selecting or clearing an item changes nothing.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 日程列表选择监听
 * 
 */
class ItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final VisitCalendarFragment fragment;
    
    ItemSelectedListener(VisitCalendarFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
    
}
