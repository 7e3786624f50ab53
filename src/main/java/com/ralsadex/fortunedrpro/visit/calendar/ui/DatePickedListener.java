/*
 * Receives the picked long date, shows it in the edit screen's date field, and stores its
 * zero-padded form in selectedDate for saveNewVisit to send.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.mhs.android.tools.DateUtils;

/**
 * 添加日程界面，选择日期的回调
 * 
 */
class DatePickedListener implements SelectDateFragment.DateSelectedListener
{
    final VisitEditFragment fragment;
    
    DatePickedListener(VisitEditFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onDateSelected(long date)
    {
        fragment.dateText.setText(DateUtils.formatYmd(date));
        fragment.selectedDate = fragment.padDate(DateUtils.formatYmd(date));
    }
}
