/*
 * Turns search_history rows into SearchHistory beans for SearchHistoryStore.getHistory, reading
 * _id, key, date and type by column name.
 */
package com.ralsadex.mhs.phone.db;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.SearchHistory;
import com.ralsadex.mhs.phone.db.dao.DbAdapter;

class SearchHistoryQuery extends DbAdapter.DbRowQuery<SearchHistory> {
    final SearchHistoryStore owner;
    
    SearchHistoryQuery(SearchHistoryStore owner) {
        // DbRowQuery is an inner class of DbAdapter, so it must be bound to the owning store.
        owner.super();
        this.owner = owner;
    }

    @Override
    protected SearchHistory mapCursor(Cursor cursor) {
        return toSearchHistory(cursor);
    }

    protected SearchHistory toSearchHistory(Cursor c) {
        SearchHistory info = new SearchHistory();
        info.id = c.getInt(c.getColumnIndex("_id"));
        info.keyword = c.getString(c.getColumnIndex("key"));
        info.date = c.getString(c.getColumnIndex("date"));
        info.type = c.getString(c.getColumnIndex("type"));

        return info;
    }
}
