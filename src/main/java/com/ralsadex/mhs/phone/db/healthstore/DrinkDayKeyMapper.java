/*
 * Maps a timestamp to its day start through DateUtils.startOfDay; loadDrinks groups every drink
 * history entry under these keys for display.
 */
package com.ralsadex.mhs.phone.db.healthstore;

import com.ralsadex.mhs.android.tools.DateUtils;

class DrinkDayKeyMapper implements HealthDbHelper.DayKeyMapper {
    final HealthDbHelper helper;

    DrinkDayKeyMapper(HealthDbHelper helper) {
        this.helper = helper;
    }

    @Override
    public long toDayKey(long time) {
        return DateUtils.startOfDay(time);
    }
}
