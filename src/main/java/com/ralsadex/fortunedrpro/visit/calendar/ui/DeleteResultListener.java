package com.ralsadex.fortunedrpro.visit.calendar.ui;

import com.ralsadex.fortunedrpro.visit.calendar.service.VisitCalendarService;
import com.ralsadex.mhs.android.tools.ToastUtils;

/**
 * 删除日程回调
 * 
 */
class DeleteResultListener implements VisitCalendarService.DeleteCallback
{
    final VisitCalendarFragment fragment;
    
    DeleteResultListener(VisitCalendarFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onResult(Integer result, String value)
    {
        // The comparison unboxes result, so a null code would throw. 200 reloads the month shown,
        // 500 shows a network toast, and any other code does nothing.
        if (result == 200)
        {
            ToastUtils.showLongToast(fragment.getActivity(), "删除成功");
            fragment.loadVisits(fragment.currentView);
        }
        else if (result == 500)
        {
            ToastUtils.showLongToast(fragment.getActivity(), "网络异常");
        }
    }
    
}
