/*
 * Adapts HealthDbHelper.cursorToWalk to AbstractQuery so that walkQuery yields Walk beans, with
 * the given helper as outer instance supplying database and permits.
 */
package com.ralsadex.mhs.phone.db.healthstore;

import android.database.Cursor;

import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

class WalkCursorMapper extends HealthDbHelper.AbstractQuery {
    final HealthDbHelper helper;

    WalkCursorMapper(HealthDbHelper helper) {
        helper.super();
        this.helper = helper;
    }

    @Override
    protected Object mapCursor(Cursor cursor) {
        return toWalk(cursor);
    }

    protected Walk toWalk(Cursor cursor) {
        return helper.cursorToWalk(cursor);
    }
}
