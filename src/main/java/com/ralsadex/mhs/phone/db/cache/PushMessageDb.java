/*
 * Stores push data in the PushDbHelper database through the DbAdapter base. The oridata methods
 * save raw push payloads once per push id and read them back through a shared OridataMapper. They
 * are synchronized on the instance, so the has-check and insert in saveOriData run under one lock.
 * The message methods insert rows as pending, look them up by uid or mid, delete them, and change
 * their status, using the base's transaction or semaphore helpers.
 */
package com.ralsadex.mhs.phone.db.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.mhs.phone.db.dao.DbAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushMessageDb extends DbAdapter {

	// message type
	public static int MESSAGE_TYPE_1 = 1;
	public static int MESSAGE_TYPE_2 = 2;
	public static int MESSAGE_TYPE_3 = 3;
	public static int MESSAGE_TYPE_4 = 4;
	public static int MESSAGE_TYPE_5 = 5;
	public static int MESSAGE_TYPE_6 = 6;
	public static int MESSAGE_TYPE_7 = 7;

	// message status
	public static int STATUS_PENDING = 0;
	public static int STATUS_SENT = 1;
	public static int STATUS_FAILED = 2;
	public static int STATUS_DONE = 3;

	// PushMessageDb instance.
	private static PushMessageDb instance = null;

	/**
	 * Lazily builds one shared instance with the first caller's context; later contexts are
	 * ignored. The public constructor still allows separate instances.
	 */
	public static PushMessageDb getInstance(Context context) {
		if (instance == null)
			instance = new PushMessageDb(context);
		return instance;
	}

	public PushMessageDb(Context context) {
		super(context);
	}

	/**
	 * Supplies the helper, which ties this adapter to the PushDBConst.sqlite file and its schema.
	 */
	@Override
	protected SQLiteOpenHelper createHelper() {
		return new PushDbHelper(context);
	}

	// *************************************************************************
	// oridata
	// *************************************************************************

	/**
	 * 保存原始消息 收到PUSH消息时，调用此接口将原始消息保存至数据库
	 */
	synchronized public boolean saveOriData(long pushId, String pushData) {
		// ret stays false when the push id is already stored, when database is null after open(),
		// or when the insert throws. close() in finally runs in every one of these cases.
		boolean ret = false;

		// hasOriData is also synchronized on this object, and Java's reentrant locks let this
		// nested call proceed.
		if (!hasOriData(pushId)) {

			open();
			try {
				if (database != null) {
					ContentValues values = new ContentValues();
					values.put(DbSchema.OridataColumns.PUSH_ID, pushId);
					values.put(DbSchema.OridataColumns.PUSH_DATA, pushData);
					database.insert(DbSchema.TableNames.TABLE_ORIDATA, null,
							values);

					ret = true;
				}
			} catch (Exception ex) {

			} finally {
				close();
			}
		}

		return ret;
	}

	/**
	 * 判断是否已经保存 过原始消息
	 */
	synchronized public boolean hasOriData(long pushId) {
		// The push id is formatted straight into the SQL, e.g. pushId 42 gives "Select * from
		// oridata where pushId = 42".
		ArrayList<OridataRecord> ret = this.oridataQuery.query(
				"Select * from %s where %s = %d", DbSchema.TableNames.TABLE_ORIDATA,
				DbSchema.OridataColumns.PUSH_ID, pushId);
		return (ret != null && ret.size() >= 1);
	}

	/**
	 * 获取原始PUSH数据
	 */
	synchronized public String getPushData(long pushId) {
		// Every matching row has the same pushId, so ordering by it does not decide which
		// duplicate comes first; the first row's pushData is returned. The method returns null
		// when no row matches.
		ArrayList<OridataRecord> ret = this.oridataQuery.query(
				"Select * from %s where %s = %d ORDER BY %s DESC",
				DbSchema.TableNames.TABLE_ORIDATA, DbSchema.OridataColumns.PUSH_ID, pushId,
				DbSchema.OridataColumns.PUSH_ID);
		if ( ret != null && ret.size() >= 1 )
		    return ret.get(0).pushData;
		else
		    return null;
	}

	/**
	 * @return 最新的pushId
	 */
	synchronized public String getLatestPushId() {
		// Returns the highest stored pushId as text, or null when the table is empty.
		ArrayList<OridataRecord> ret = this.oridataQuery.query(
				"SELECT * from %s ORDER BY %s DESC LIMIT 1",
				DbSchema.TableNames.TABLE_ORIDATA, DbSchema.OridataColumns.PUSH_ID);
				
		if ( ret != null && ret.size() >= 1)
		    return ret.get(0).pushId;
		else
		    return null;
	}

	/**
	 * A single mapper, built with this object as its enclosing DbAdapter, serves all three oridata
	 * queries.
	 */
	private DbRowQuery<OridataRecord> oridataQuery = new OridataMapper(this);

	// *************************************************************************
	// message
	// *************************************************************************

	/**
	 * 插入一条数据
	 */
	public void insertMessage(int type, long uid, long mid, String msg,
			String extraData) {
		ContentValues values = new ContentValues();
		// time is the wall-clock milliseconds at insertion, which the time-descending index and
		// query sort on.
		values.put(DbSchema.MessageColumns.TIME, System.currentTimeMillis());
		values.put(DbSchema.MessageColumns.TYPE, type);
		values.put(DbSchema.MessageColumns.UID, uid);
		values.put(DbSchema.MessageColumns.MID, mid);
		values.put(DbSchema.MessageColumns.MSG, msg);
		values.put(DbSchema.MessageColumns.EXTRA_DATA, extraData);
		values.put(DbSchema.MessageColumns.STATUS, STATUS_PENDING);

		// The insert is wrapped in the base's transaction calls, and the transaction is marked
		// successful before it ends.
		beginTransaction();
		insertRow(DbSchema.TableNames.TABLE_MESSAGE, values);
		markTransactionSuccessful();
		endTransaction();
	}

	/**
	 * 查询收到的信息
	 * 
	 * @param uid 被查询用户的UID
	 * @return 游标
	 */
	public Cursor queryMessagesByUid(long uid) {
		Cursor cursor = null;
		// The uid is formatted into the SQL, e.g. uid 7 gives "... where uid=7 order by time
		// desc".
		String sql = String.format(
				"SELECT * FROM %s where uid=%d order by time desc",
				DbSchema.TableNames.TABLE_MESSAGE, uid);

		try {
			// The query runs under one semaphore permit, and the permit is released below even
			// when the query throws. The result is null on failure; otherwise the caller owns the
			// cursor and must close it.
			semaphore.acquire(1);
			SQLiteDatabase db = getReadable();
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		semaphore.release(1);

		return cursor;
	}

	/**
	 * 根据mid查找
	 */
	public MessageRecord findMessageByMid(long mid) {
		// A new mapper is built on each call. limit 1 means only one row is returned when several
		// rows share a mid.
		List<MessageRecord> item = new MessageMapper(this).query(
				"select * from %s where mid=%d limit 1",
				DbSchema.TableNames.TABLE_MESSAGE, mid);
		return (item != null && item.size() > 0) ? item.get(0) : null;
	}

	/**
	 * 删除一条数据
	 */
	public void deleteMessage(long id) {
		// The row is removed by its _id key.
		String sql = String.format("delete from %s where _id=%d",
				DbSchema.TableNames.TABLE_MESSAGE, id);
		beginTransaction();
		// These statements use the database field directly, inside the base's transaction calls.
		database.execSQL(sql);
		markTransactionSuccessful();
		endTransaction();
	}

	/**
	 * Any int is written as given; the STATUS_ constants are the values this class defines.
	 */
	public void updateStatusById(long id, int status) {
		String sql = String.format("update %s set status=%d where _id=%d",
				DbSchema.TableNames.TABLE_MESSAGE, status, id);
		beginTransaction();
		database.execSQL(sql);
		markTransactionSuccessful();
		endTransaction();
	}

	/**
	 * Every row carrying this mid gets the new status, not just the first one.
	 */
	public void updateStatusByMid(long mid, int status) {
		String sql = String.format("update %s set status=%d where mid=%d",
				DbSchema.TableNames.TABLE_MESSAGE, status, mid);
		beginTransaction();
		database.execSQL(sql);
		markTransactionSuccessful();
		endTransaction();
	}

	// *************************************************************************
	// MessageRecord
	// *************************************************************************

	public static class MessageRecord implements Serializable {
		private static final long serialVersionUID = -4167501659250507194L;
		public long _id;
		public long time;
		public int type;
		public long uid;
		public long mid;
		public String msg;
		public String extraData;
		public int status;
	}

}
