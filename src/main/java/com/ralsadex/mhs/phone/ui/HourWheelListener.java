/*
 * Stores the hour wheel index as selectedHour; the wheel starts at 0, so index 7 is hour 7. No
 * other wheel is rebuilt, since no limit depends on the hour.
 */
package com.ralsadex.mhs.phone.ui;

import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;

class HourWheelListener implements OnWheelChangedListener {
        final DateTimePickerFragment fragment;
        
        HourWheelListener(DateTimePickerFragment dateTimePickerFragment) {
            this.fragment = dateTimePickerFragment;
        }
        
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            this.fragment.selectedHour = newValue;
        }
    }
