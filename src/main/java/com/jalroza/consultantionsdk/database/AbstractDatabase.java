/*
 * Base class for DAO-style classes that share one SQLite connection. Subclasses supply init, which
 * must set dbHelper, and createTables. openDatabase opens the connection lazily and caches it in
 * database. closeDatabase and reset drop that cached connection. The nested RowQuery runs a raw
 * query and maps each row through mapCursor. When no connection was open before the query,
 * RowQuery closes the one it opened once it finishes.
 */
package com.jalroza.consultantionsdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralsadex.mhs.phone.HealthApplication;

import java.util.ArrayList;

public abstract class AbstractDatabase {

	public static final String TAG = AbstractDatabase.class.getName();

	/**
	 * 数据库帮助类
	 */
	protected VoipDatabaseHelper dbHelper = null;

	/**
	 * 数据库
	 */
	protected SQLiteDatabase database = null;

	public AbstractDatabase() {
		// This runs before the subclass's field initializers and constructor body, so init can
		// rely only on the context passed in.
		init(HealthApplication.getContext());
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	protected abstract void init(Context context);

	/**
	 * 重置DatabaseHelper
	 */
	public synchronized void reset() {
		try {
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
			closeDatabase();
			createTables();
		} catch (Exception e) {

		}

	}

	/**
	 * 打开数据库连接
	 * 
	 * @param readonly
	 *            是否只读
	 */
	private synchronized SQLiteDatabase openDatabase(boolean readonly) {

		if (dbHelper == null) {
			// openDatabase dereferences dbHelper right after this call, so a subclass init that
			// leaves dbHelper null fails here with a NullPointerException.
			init(HealthApplication.getContext());
		}

		// Only one connection is cached. Once set, it is returned whatever readonly asks for,
		// until closeDatabase clears it.
		if (database == null) {
			if (readonly) {
				database = dbHelper.getReadableDatabase();
			} else {
				database = dbHelper.getWritableDatabase();
			}
		}
		return database;
	}

	/**
	 * 刷新数据库连接
	 */
	public final synchronized void refresh() {
		closeDatabase();
		openDatabase(false);
	}

	/**
	 * 关闭数据库连接
	 */
	private synchronized void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * 获取writableDatabase
	 */
	protected final synchronized SQLiteDatabase getWritableDatabase() {
		return getDatabase(false);
	}

	/**
	 * 获取可读写数据库
	 */
	protected final synchronized SQLiteDatabase getDatabase(boolean readonly) {
		openDatabase(readonly);
		return database;
	}

	/**
	 * 表格的创建
	 */
	protected abstract void createTables();

	protected abstract class RowQuery<T> {

		public ArrayList<T> query(String sql, Object... objects) {
			// Records that this query opened the connection itself, so only that connection is
			// closed at the end. A connection opened elsewhere stays open.
			boolean isclosed = false;
			if (database == null) {
				openDatabase(true);
				isclosed = true;
			}

			// Formatting happens only when arguments are given and the first is not an empty
			// String. For example, ("id='%s'", "7") becomes "id='7'". A first argument of ""
			// leaves sql untouched.
			if (objects != null
					&& objects.length > 0
					&& !(objects[0] instanceof String && TextUtils
							.isEmpty((String) objects[0]))) {
				sql = String.format(sql, objects);
			}

			ArrayList<T> list = new ArrayList<T>();

			try {
				Cursor cursor = database.rawQuery(sql, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						list.add(mapCursor(cursor));
						cursor.moveToNext();
					}
				}
				if (!cursor.isClosed())
					cursor.close();
			} catch (Exception e) {
				// A failure is printed, and the rows mapped so far are still returned.
				e.printStackTrace();
			}

			if (isclosed) {
				closeDatabase();
			}

			return list;
		}

		/**
		 * 转换数据库记录到实体
		 * 
		 * @param cursor
		 *            指向当前记录的游标
		 * @return 当前游标指向记录的实体表示
		 */
		protected abstract T mapCursor(Cursor cursor);
	}
}
