/*
 * Closes the date picker when a touch goes down anywhere on the root view outside the panel.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.fortunedrpro.visit.calendar.util.CalendarUtils;

/**
 * 按下日期选择框外部区域时关闭该页面的触摸监听事件
 *
 */
class SelectDateTouchListener implements View.OnTouchListener {
    final SelectDateFragment fragment;

    SelectDateTouchListener(SelectDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN pops the fragment, but true is returned for every action, so the root
        // view consumes the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                CalendarUtils.popFragment(fragment.getActivity(), fragment);
                break;

            default:
                break;
        }
        return true;
    }
}
