/*
 * Stores analytics log rows in a local SQLite database and coordinates access through a static
 * semaphore of five permits. Writes go through DbTask.execute, which runs one task at a time on a
 * shared lock. beginWrite takes all five permits and opens a transaction; the task's row calls
 * follow; the transaction is marked successful only if the task did not throw; and endWrite ends
 * it, closes the database and returns the permits. Reads use ListQuery or SingleQuery subclasses,
 * and each read takes a single permit, so up to five reads can run at the same time.
 */
package com.ralsadex.mhs.phone.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

public class LogDatabase extends SQLiteOpenHelper {
	
	private static String databaseName = "bc.sqlite";
	private static int maxConnections  = 5;
	/**
	 * The semaphore is static, so every LogDatabase instance shares the same permits; a writer
	 * takes all of them and a reader takes one.
	 */
	private static Semaphore connectionPermits = new Semaphore(maxConnections);
	
	/**
	 * This field is set only between beginWrite and endWrite, and insertRow, updateRow and
	 * deleteById use it, so those methods must run inside that window.
	 */
	private SQLiteDatabase writableDb;
	private Context context;
	
	public LogDatabase(Context context) {
		// Uses schema version 2, and onCreate builds the table and its index only when the
		// database file is new.
		super(context, databaseName, null, 2);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DbSchema.Statements.createTableSql);
		db.execSQL(DbSchema.Statements.createIndexSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	private Date parseDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null; 
		try {   
		    date = formatter.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}
	
	private String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);		
	}
	
	public void beginWrite() {
		boolean acquired = false;
		try {
			// The writer waits until every reader has released its permit, and then blocks new
			// readers until endWrite runs.
			connectionPermits.acquire(maxConnections);
			acquired = true;
			writableDb = getWritableDatabase();
			writableDb.beginTransaction();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Permits are given back only if they were taken; if the acquire itself was
			// interrupted, there is nothing to release.
			if (acquired) {
				writableDb = null;
				connectionPermits.release(maxConnections);
			}
		}
	}
	
	public void markSuccessful() {
		writableDb.setTransactionSuccessful();
	}
	
	public void endWrite() {
		writableDb.endTransaction();
		if (writableDb.isOpen())
			writableDb.close();
		connectionPermits.release(maxConnections);
	}
	
	void insertRow(String tableName, ContentValues values) {
		writableDb.insert(tableName, null, values);
	}

	private void updateRow(String tableName, ContentValues values, String where, String ... args) {
		writableDb.update(tableName, values, where,args);
	}
	
	void deleteById(long id) {
		writableDb.delete(DbSchema.Table.tableName, "_id=?", new String[] {String.valueOf(id)});
	}
	
	/**
	 * The row is stamped with the time of this call and inserted through InsertLogTask on the
	 * calling thread.
	 */
	public void addLog(String tag, String action, String msg) {
		long ts = System.currentTimeMillis();
		InsertLogTask insertTask = new InsertLogTask(this, this);	
		insertTask.execute(ts, tag, action, msg);
	}
	
	public List<LogEntry> queryLogs(int limit) {
		// The limit is written into the SQL text, and because there is no ORDER BY, SQLite decides
		// which rows are returned.
		String sql = "select * from %s limit %d";
		LogEntryQuery query = new LogEntryQuery(this);
		List<LogEntry> result = query.query(sql, DbSchema.Table.tableName, limit);
		return result;
	}
	
	public void deleteLogs(List<LogEntry> entries) {
		DeleteLogTask task = new DeleteLogTask(this, this);
		task.execute(entries);
	}
	
	public static class LogEntry {
		public long id;
		public Long timestamp;
		public String tag;
		public String action;
		public String msg;
	}
	
	public static abstract class DbTask {
		/**
		 * The lock is static, so write tasks from all LogDatabase instances run one at a time.
		 */
		private static Object lock = new Object();
		protected LogDatabase database = null;
		
		public DbTask(LogDatabase database) {
			this.database = database;
		}
		
		public void execute(Object ... args) {
			synchronized (lock) {
				try {
					database.beginWrite();
					try {
						run(args);
						// This line is reached only if run returned normally; a task that throws
						// leaves the transaction unmarked, so endWrite rolls its changes back.
						database.markSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						database.endWrite();
					}
				} catch (Exception e) {
				}
			}
		}
		
		protected abstract void run(Object ... params);
	}
	
	abstract class ListQuery<T> {
		abstract protected  T mapRow(Cursor cursor);
		
		public ArrayList<T> query(String sqlFmt, Object ... args) {
			// Arguments are substituted into the SQL with String.format rather than bound as
			// parameters, so they must be plain values such as a table name or a number.
			String sql = String.format(sqlFmt, args);
			ArrayList<T> result = new ArrayList<T>();
			
			try {
				connectionPermits.acquire(1);
				SQLiteDatabase readableDb = getReadableDatabase();
				readableDb.acquireReference();
				Cursor cursor = readableDb.rawQuery(sql, null);
				// An empty result gives an empty list; if an exception occurs, it is printed and
				// the rows mapped so far are returned.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						T row = mapRow(cursor);
						result.add(row);
						cursor.moveToNext();
					}
				}
				
				if (!cursor.isClosed())
					cursor.close();
				if (readableDb.isOpen())
					readableDb.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			connectionPermits.release(1);
			return result;
		}
	}
	
	private abstract class SingleQuery<T> {
		abstract protected  T mapRow(Cursor cursor);
		
		public T query(String sqlFmt, Object ... args) {
			String sql = String.format(sqlFmt, args);
			T result = null;
			
			try {
				connectionPermits.acquire(1);
				SQLiteDatabase readableDb = getReadableDatabase();
				readableDb.acquireReference();
				Cursor cursor = readableDb.rawQuery(sql, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					if (!cursor.isAfterLast())
						result = mapRow(cursor);
				}
				
				if (!cursor.isClosed())
					cursor.close();
				if (readableDb.isOpen()) 
					readableDb.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			connectionPermits.release(1);
			return result;
		}
	}
}
