/*
 * Keeps typed search keywords in their own SQLite file, and callers can list, record or clear them
 * per type. The inherited createHelper hook returns the SearchDbHelper declared here. saveHistory
 * and deleteHistory bracket their work with the inherited open and close, while getHistory passes
 * reading to SearchHistoryQuery.
 */
package com.ralsadex.mhs.phone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.bean.SearchHistory;
import com.ralsadex.mhs.phone.db.dao.DbAdapter;

import java.util.Calendar;
import java.util.List;

public class SearchHistoryStore extends DbAdapter {

	class SearchDbHelper extends SQLiteOpenHelper {

		private static final int DATABASE_VERSION = 1;

		public SearchDbHelper(Context context) {
			
			super(context, "search_history.sqlite", null, DATABASE_VERSION);
		}
		 
		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DbSchema.CREATE_SEARCH_HISTORY_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
	
	
	public SearchHistoryStore(Context context) {

		super(context);
	}

	 

	public List<SearchHistory> getHistory(String strType) {
 
	if (TextUtils.isEmpty(strType))
		{
			return null;
		}

		SearchHistoryQuery q = new SearchHistoryQuery(this);
 
		
		// sqlEscapeString quotes the type, so "city" gives "SELECT * FROM search_history WHERE
		// type = 'city' ORDER BY date DESC". A null or empty type returns null rather than a list.
		return q.query("SELECT * FROM %1$s WHERE type = %2$s ORDER BY date DESC", "search_history", DatabaseUtils.sqlEscapeString(strType));
	}

	public SearchHistory saveHistory(String strType, String strHistoryValue) {

		SearchHistory historyRet = null;

		// Upserts on the (type, key) pair. An existing match keeps its _id and gets the new date.
		// Otherwise a row is inserted, and its row id, -1 on failure, becomes the returned id. An
		// empty type writes nothing and returns null.
		if (TextUtils.isEmpty(strType) == false)
		{
			historyRet = new SearchHistory();
			historyRet.date = DateUtils.formatDateTime(Calendar.getInstance().getTime());
			historyRet.keyword = strHistoryValue;
			historyRet.type = strType;

			String strQuery = "SELECT * FROM search_history WHERE type = ? AND key = ?";
			String[] whereArgs = new String[] { strType, String.valueOf(strHistoryValue) };

			ContentValues args = new ContentValues();
			args.put("type", strType);
			args.put("key", strHistoryValue);
			args.put("date", historyRet.date);

			open();
			Cursor c = database.rawQuery(strQuery, whereArgs);

			if (c != null && c.getCount() > 0)
			{
				if (c.moveToFirst())
				{
					historyRet.id = c.getInt(c.getColumnIndex("_id"));
				}

				c.close();

				String whereClause = "type = ? AND key = ?";

				MhsLog.info("test", "" + database.update("search_history", args, whereClause, whereArgs) );
			} else
			{
				historyRet.id = (int) database.insert("search_history", null, args);
			}

			close();
		}

		return historyRet;
	}

	public void deleteHistory(String strType) {

		if (TextUtils.isEmpty(strType) == false)
		{
			open();

			try
			{
				database.execSQL("DELETE FROM search_history WHERE type = ?", new Object[] { strType });
			} catch (Exception e)
			{

			}

			close();
		}
	}

	@Override
	protected SQLiteOpenHelper createHelper() {

		return new SearchDbHelper(this.context);
	}

}
