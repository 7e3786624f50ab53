/*
 * Maps a timestamp to the start of its UTC day; HealthDbHelper regroups drink rows by these keys
 * during the version 3 migration.
 */
package com.ralsadex.mhs.phone.db.healthstore;

import com.ralsadex.mhs.android.tools.DateUtils;

class DayStartMapper implements HealthDbHelper.DayKeyMapper {
    final HealthDbHelper helper;

    DayStartMapper(HealthDbHelper helper) {
        this.helper = helper;
    }

    @Override
    public long toDayKey(long time) {
        return DateUtils.startOfDayUtc(time);
    }
}
