/*
 * Closes the hosting activity when the header back button that VisitCalendarFragment attaches this
 * listener to is clicked.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

/**
 * 返回按钮单击
 * 
 */
class BackClickListener2 implements View.OnClickListener
{
    final VisitCalendarFragment fragment;
    
    BackClickListener2(VisitCalendarFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
