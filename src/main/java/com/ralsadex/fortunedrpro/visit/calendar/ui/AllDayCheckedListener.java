/*
 * Mirrors the all-day switch into VisitEditFragment.allDay, 1 when checked and 0 when unchecked;
 * that int is what saveNewVisit and updateVisit send to the service.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.widget.CompoundButton;

/**
 * 全天开关监听
 * 
 */
class AllDayCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final VisitEditFragment fragment;
    
    AllDayCheckedListener(VisitEditFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            fragment.allDay = 1;
        }
        else
        {
            fragment.allDay = 0;
        }
    }
}
