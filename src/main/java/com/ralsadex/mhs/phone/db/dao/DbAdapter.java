/*
 * Base class for adapters over one SQLiteOpenHelper, which each subclass supplies through
 * createHelper. Reads go through the inner DbRowQuery, which takes one permit from a five-permit
 * semaphore shared by every adapter and shares the helper's readable database. Writes run between
 * beginTransaction and endTransaction. beginTransaction takes all five permits, so no query or
 * other transaction runs until endTransaction returns them. insertRow and updateRows use the
 * writable database opened for the transaction.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public abstract class DbAdapter {
	
	private static int maxPermits = 5; 
	
	protected static Semaphore semaphore = new Semaphore(maxPermits);
	
	protected SQLiteOpenHelper helper;
	
	protected SQLiteDatabase database; 
	
	protected Context context;

	/**
	 * The number of DbRowQuery calls currently holding the readable database; it changes only
	 * under this adapter's lock.
	 */
	private int openReaders;
	
	public DbAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null when there is no context. Otherwise it creates the helper on first use, closes
	 * any database left from an earlier open, and opens the writable one.
	 */
	public synchronized DbAdapter open() {
		if (context == null) {
			return null;
		}
		if (helper == null) {
			helper = createHelper();
		}
		
		try {
			if (database != null) {
				database.close();
				database = null;
			}
		} catch (Exception e) {
			// do nothing
		}
		
		database = helper.getWritableDatabase();
		return this;
	}

	
	/**
	 * Creates the helper on first use, so reads work without open having been called.
	 */
	public synchronized SQLiteDatabase getReadable() {
		if (helper == null) {
			helper = createHelper();
		}
		return helper.getReadableDatabase();
	}

	// The helper hands every query the same readable database, so only the last running query closes it.
	private synchronized SQLiteDatabase openReader() {
		SQLiteDatabase db = getReadable();
		openReaders++;
		return db;
	}

	/**
	 * Must follow exactly one openReader. Example: with two queries open, the first to finish
	 * drops the count to 1 and leaves the database open, and the second drops it to 0 and closes
	 * it.
	 */
	private synchronized void closeReader(SQLiteDatabase db) {
		openReaders--;
		if (openReaders == 0) {
			db.close();
		}
	}
	
	/**
	 * Drops both the database and the helper, so the next open or getReadable builds a new helper.
	 */
	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
		
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
	
	/**
	 * Waits until every running query has finished and blocks new ones. On interrupt the flag is
	 * restored and no permits are held. If opening or beginning fails, the adapter is closed and
	 * the permits returned before the exception is rethrown.
	 */
	public void beginTransaction() {
		try {
			semaphore.acquire(maxPermits);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
		try {
			if (open() == null) {
				throw new IllegalStateException("No context");
			}
			database.beginTransaction();
		} catch (RuntimeException e) {
			e.printStackTrace();
			close();
			semaphore.release(maxPermits);
			throw e;
		}
	}
	
	public void markTransactionSuccessful() {
		database.setTransactionSuccessful(); 
	}
	
	/**
	 * Must follow one successful beginTransaction. The finally block closes the adapter and
	 * returns all five permits even when endTransaction throws.
	 */
	public void endTransaction() {
		try {
			database.endTransaction(); 
		} finally {
			close();
			semaphore.release(maxPermits);
		}
	}
	
	protected void insertRow(String tableName, ContentValues values) {
		database.insert(tableName, null, values);
	}
	
	protected void updateRows(String tableName, 
			ContentValues values ,
			String whereCause, 
			String... whereArgs) {
		database.update(tableName, values, whereCause, whereArgs);
	}
	
	protected abstract SQLiteOpenHelper createHelper();
	
	public abstract class DbRowQuery<T> {
		protected DbRowQuery() {
		}
		
		protected abstract T mapCursor(Cursor c);
		
		public ArrayList<T> query(String format, Object... args) {
			// The format arguments are pasted into the SQL text, which is then run with no bind
			// arguments.
			String sql = String.format(format, args);
			
			ArrayList<T> items = new ArrayList<T>();
			
			try {
				// On interrupt the flag is restored, and an empty list is returned without
				// touching the database.
				semaphore.acquire(1);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return items;
			}
			try {
				SQLiteDatabase database = openReader();
				Cursor cursor = database.rawQuery(sql, null);
				
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					
					while(!cursor.isAfterLast()) {
						items.add(mapCursor(cursor));
						cursor.moveToNext();
					}
				}
				
				if (!cursor.isClosed()) {
					cursor.close();
				}
								
				closeReader(database);

			} catch (Exception e) {
				// Any failure is printed, and the rows mapped before it are returned; the permit
				// is still released below.
				e.printStackTrace();
			}
			
			semaphore.release(1);
			return items;
		}
		
	}
}
