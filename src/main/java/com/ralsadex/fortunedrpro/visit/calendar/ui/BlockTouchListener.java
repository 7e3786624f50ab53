/*
 * Consumes every touch inside the date panel by returning true, so those touches do not reach the
 * root view, whose listener would close the picker.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费日期选择框内的触摸事件，避免触发外部的关闭
 *
 */
class BlockTouchListener implements View.OnTouchListener {
    final SelectDateFragment fragment;

    BlockTouchListener(SelectDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
