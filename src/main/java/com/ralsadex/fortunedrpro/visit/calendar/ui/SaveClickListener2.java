/*
 * Handles the header's confirm button: a set editingVisit goes through updateVisit, otherwise a
 * new visit through saveNewVisit; each checks input first and returns early when a check fails.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

/**
 * 保存监听
 * 
 */
class SaveClickListener2 implements View.OnClickListener
{
    final VisitEditFragment fragment;
    
    SaveClickListener2(VisitEditFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onClick(View v)
    {
        if (fragment.editingVisit != null)
        {// 已存在则修改
            fragment.updateVisit();
        }
        else
        {
            fragment.saveNewVisit();
        }
        
    }
}
