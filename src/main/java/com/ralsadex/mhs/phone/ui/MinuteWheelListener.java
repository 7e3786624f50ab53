/*
 * Stores the minute wheel index as selectedMinute; the wheel starts at 0, so index 45 is minute
 * 45. No other wheel is rebuilt, since no limit depends on minutes.
 */
package com.ralsadex.mhs.phone.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class MinuteWheelListener implements OnWheelChangedListener {
        final DateTimePickerFragment fragment;
        
        MinuteWheelListener(DateTimePickerFragment dateTimePickerFragment) {
            this.fragment = dateTimePickerFragment;
        }
        
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            this.fragment.selectedMinute = newValue;
        }
    }
