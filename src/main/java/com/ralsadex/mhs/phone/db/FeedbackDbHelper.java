/*
 * Stores feedback messages in one SQLite table and reads them back as FeedbackMessage beans. A
 * single shared helper owns the database. Reads go through BaseQuery subclasses, which format a
 * SQL string, run it under a process-wide semaphore and map each cursor row. saveMessages inserts
 * a whole list in one transaction and then sends a local data-changed broadcast. Bean fields are
 * not stored under like-named columns, so the insert bindings and the query classes' row mapping
 * must change together.
 */
package com.ralsadex.mhs.phone.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class FeedbackDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "BodyExamDBHelper";
	/**
	 * Sets the permit count of querySemaphore, so at most five BaseQuery.query calls read at once;
	 * any further caller blocks in acquire.
	 */
	private static int MAX_CONCURRENT_QUERIES =5;

	//data change notifications
	private final Context context;
	
	// Database Version
	static final int DATABASE_VERSION = 1;
	// Database Name
	static final String DATABASE_NAME = "feedback.db";
	
	private static Semaphore querySemaphore = new Semaphore(MAX_CONCURRENT_QUERIES);
	private static FeedbackDbHelper instance = null;
	
	
	public static class Contract {
		//message
		public static class MessageColumns {
			public static final String TABLE_NAME = "message";
			public static final String COLUMN_ID = "_id";
			public static final String COLUMN_DATE = "date";
			public static final String COLUMN_CONTACT = "contact";
			public static final String COLUMN_CONTACT_PHOTO = "contact_photo";
			public static final String COLUMN_TEXT = "text";
			public static final String COLUMN_ATTACH_PATH = "attach_path";
			public static final String COLUMN_STATUS = "status";
			public static final String COLUMN_TYPE = "type";
			public static final String COLUMN_REPLY_ID = "reply_id";
			public static final String COLUMN_CREATOR_ID = "creator_id";
		}
	}
	
	
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE " + "'" + Contract.MessageColumns.TABLE_NAME + "'"+ " (" 
			+ Contract.MessageColumns.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " 
			+ Contract.MessageColumns.COLUMN_DATE + " TEXT, " 
			+ Contract.MessageColumns.COLUMN_CONTACT	+ " TEXT, " 
			+ Contract.MessageColumns.COLUMN_CONTACT_PHOTO + " TEXT, " 
			+ Contract.MessageColumns.COLUMN_TEXT + " TEXT, " 
			+ Contract.MessageColumns.COLUMN_ATTACH_PATH + " TEXT,"
			+ Contract.MessageColumns.COLUMN_TYPE + " INTEGER,"
			+ Contract.MessageColumns.COLUMN_STATUS + " INTEGER, "
			+ Contract.MessageColumns.COLUMN_REPLY_ID + " INTEGER,"
			+ Contract.MessageColumns.COLUMN_CREATOR_ID +" TEXT)";
	
	/**
	 * Builds the helper lazily under the class lock, so racing first calls still create only one.
	 * Later calls ignore their context and return the existing instance.
	 */
	public static synchronized FeedbackDbHelper getInstance( Context context) {
		
		if (instance == null) {
			instance = new FeedbackDbHelper(context);
		}
		
		return instance;
	}
	
	private FeedbackDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		MhsLog.info(TAG, "onCreate()");
		db.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * This is a non-static inner class, so each subclass needs an enclosing helper, which the
	 * query classes supply with owner.super(). query reaches the database through that enclosing
	 * instance.
	 */
	public abstract class BaseQuery<T> {
		/**
		 * Create a row object
		 * 
		 * @param cursor
		 *            the data cursor
		 * @return the row object
		 */
		protected abstract T mapRow(Cursor cursor);

		/**
		 * Query the specific SQL and populate the corresponding row objects
		 * 
		 * @param sqlPattern
		 *            the SQL pattern to query the data. It will be formatted by
		 *            the arguments with String.format()
		 * @param args
		 *            the parameters needed to format the SQL pattern
		 * @return the row object list
		 */
		public List<T> query(String sqlPattern, Object... args) {
			// Formatting runs before the semaphore is taken. For example, getMessageById with id
			// 42 passes "SELECT * FROM %s WHERE _id=42" and "message", which gives "SELECT * FROM
			// message WHERE _id=42".
			String sql = String.format(sqlPattern, args);
			List<T> data = new ArrayList<T>();
			// Any Exception, including one from mapRow, is printed and swallowed. The caller then
			// gets the rows collected so far, which may be an empty list but is never null.
			try {
				querySemaphore.acquire(1);
				// The database is shared by the singleton, so it is left open after reading.
				SQLiteDatabase db = FeedbackDbHelper.this.getReadableDatabase();
				Cursor cur = db.rawQuery(sql, null);
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					while (!cur.isAfterLast()) {
						data.add(mapRow(cur));
						cur.moveToNext();
					}
				}

				if (!cur.isClosed()) {
					cur.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			querySemaphore.release(1);
			return data;
		}
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public List<FeedbackMessage> getAllMessages(){
		MessageListQuery query = new MessageListQuery(this);
		return query.query("SELECT * FROM %s", Contract.MessageColumns.TABLE_NAME);
	}

	/**
	 * The id is concatenated into the pattern, and only the table name is a format argument.
	 * Returns the first mapped row, or null when nothing matches or the query failed.
	 */
	public FeedbackMessage getMessageById(long notificationId){
		MessageByIdQuery query = new MessageByIdQuery(this);
		List<FeedbackMessage> mList = query.query("SELECT * FROM %s WHERE _id="+notificationId, Contract.MessageColumns.TABLE_NAME);
		return ( mList.size() > 0 ) ? mList.get(0) : null;
	}
	
	/**
	 * Filters on the type column, which saveMessages fills from getReadStatus. Returns the
	 * getTimestamp of the last row in result order, read back from reply_id, as text. Returns "-1"
	 * when no row matches.
	 */
	public String getLatestReplyId(){
		LatestReplyQuery query = new LatestReplyQuery(this);
		List<FeedbackMessage> mList = query.query("SELECT * FROM %s WHERE type=1", Contract.MessageColumns.TABLE_NAME);
		return ( mList.size() > 0 ) ?( mList.get( mList.size()-1 ).getTimestamp()+"") : "-1";
	}
	
	/**
	 * Writes has_read into the status column and returns the number of rows changed, which is 0
	 * for an unknown id. The query classes read status back through setMessageType.
	 */
	public int updateStatus(long notificationId,int has_read){
		ContentValues cv = new ContentValues();
		cv.put(Contract.MessageColumns.COLUMN_STATUS, has_read);

		SQLiteDatabase db = this.getWritableDatabase();
		int ret = db.update(Contract.MessageColumns.TABLE_NAME, cv, Contract.MessageColumns.COLUMN_ID + "=" + notificationId, null);

		return ret;
	}
	
	public boolean saveMessages(List<FeedbackMessage> notifications) {
		if (notifications == null || notifications.size() <= 0) {
			return false;
		}

		boolean ret = false;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			
			// Compiled once and rebound for each message. Each bean field lands in the column at
			// the same position: title in date, content in contact, doctorName in contact_photo,
			// reply in text, imageUrls in attach_path, readStatus in type, messageType in status,
			// timestamp in reply_id, attachment in creator_id.
			final SQLiteStatement notificationStatement = db.compileStatement(
					"INSERT INTO message(date,contact,contact_photo,text,attach_path,type,status,reply_id,creator_id) VALUES(?,?,?,?,?,?,?,?,?)");

			db.beginTransaction();

			for (FeedbackMessage value : notifications) {

				MhsLog.info(TAG, "FeedbackMessage=" + value);
				
				int count = 1;

				// Null strings are bound as "", so these fields read back as empty text rather
				// than null.
				notificationStatement.bindString(count++, value.getTitle() == null ? "" : value.getTitle());
				notificationStatement.bindString(count++, value.getContent() == null ? "": value.getContent());
				notificationStatement.bindString(count++, value.getDoctorName() == null ? "": value.getDoctorName());
				notificationStatement.bindString(count++, value.getReply() == null ? "": value.getReply());
				notificationStatement.bindString(count++, value.getImageUrls() == null ? "": value.getImageUrls());
				notificationStatement.bindLong(count++, value.getReadStatus());
				notificationStatement.bindLong(count++, value.getMessageType());
				notificationStatement.bindLong(count++, value.getTimestamp());
				notificationStatement.bindString(count++, value.getAttachment()== null ? "": value.getAttachment());

				long rowId = notificationStatement.executeInsert();
				// A negative row id returns without setTransactionSuccessful, so the finally block
				// rolls back every row inserted in this call and no broadcast is sent.
				if (rowId < 0) {
					return false;
				}
			}

			db.setTransactionSuccessful();

			ret = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Exceptions from endTransaction are printed and ignored, for example when
			// compileStatement failed before beginTransaction ran.
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if (ret) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralsadex.mhs.phone.ACTION_FEEDBACK_DATA_CHANGED"));
		}

		return ret;
	}

}
