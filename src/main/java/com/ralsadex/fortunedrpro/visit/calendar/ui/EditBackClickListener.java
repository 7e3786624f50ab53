/*
 * Finishes the hosting activity when the edit screen's header back button is clicked, leaving
 * without sending anything to the service.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

/**
 * 返回按钮单击
 * 
 */
class EditBackClickListener implements View.OnClickListener
{
    final VisitEditFragment fragment;
    
    EditBackClickListener(VisitEditFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
