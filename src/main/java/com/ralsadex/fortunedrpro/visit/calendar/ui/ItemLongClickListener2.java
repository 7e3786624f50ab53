/*
 * On a long press, asks in a dialog whether to delete the pressed schedule and, on the positive
 * button, calls VisitCalendarFragment.deleteVisit with its id; the negative button has a null
 * listener, so it only dismisses the dialog.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.R;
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
        // position indexes dayVisits, the adapter's list. The delete request is sent once the user
        // confirms.
        final VisitSchedule selected = fragment.dayVisits.get(position);
        // The dialog uses the list's context, and the id is read from the item captured before the
        // dialog opens, so a later change to dayVisits does not alter which schedule is deleted.
        new AlertDialog.Builder(parent.getContext())
            .setMessage("删除此日程？")
            .setPositiveButton(R.string.add_visit_calendar_new_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    fragment.deleteVisit(selected.id);
                }
            })
            .setNegativeButton(R.string.add_visit_calendar_new_cancel, null)
            .show();
        // True marks the long press as consumed.
        return true;
    }
}
