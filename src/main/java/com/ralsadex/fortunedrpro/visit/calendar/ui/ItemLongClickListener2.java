package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;

/**
 * 日程长按监听
 * 
 */
class ItemLongClickListener2 implements AdapterView.OnItemLongClickListener
{
    final VisitCalendarFragment fragment;
    
    ItemLongClickListener2(VisitCalendarFragment f)
    {
        fragment = f;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes dayVisits, the adapter's list. The delete request is sent at once, with
        // no confirmation.
        final VisitSchedule selected = fragment.dayVisits.get(position);
        int aa = selected.id;
        fragment.deleteVisit(aa);
        // False marks the long press as not consumed.
        return false;
    }
}
