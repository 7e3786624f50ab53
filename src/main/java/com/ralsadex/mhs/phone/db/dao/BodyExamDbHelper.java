/*
 * Opens the body_exam.db SQLite file, names the columns of its item and condition tables, and runs
 * read queries through the inner BodyExamQuery, whose subclasses map each row. onCreate creates no
 * tables, so queries find rows only if the tables already exist in the file. A class-wide
 * semaphore of five permits bounds how many queries run at once. listExams loads all items and
 * then all conditions, and gives each exam the conditions whose exam item id equals its record id.
 * importLegacyData writes encrypted values back into the text columns of item rows.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.db.bean.BodyExam;
import com.ralsadex.mhs.phone.db.bean.BodyExam.Condition;
import com.ralsadex.mhs.phone.hello.HelloCrypto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class BodyExamDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "BodyExamDBHelper";	
	
	/**
	 * Set to true when importLegacyData starts and not reset there.
	 */
	public static boolean importing = false;
	/**
	 * 数据库版本
	 */
	static final int DATABASE_VERSION = 1;
	/**
	 * 数据库名称
	 */
	static final String DATABASE_NAME = "body_exam.db";
	
	public static class BodyExamItemTable {
		public static final String TABLE = "body_exam_item";
		public static final String COL_ID = "_id";
		public static final String COL_NAME_ZH = "name_zh";
		public static final String COL_NAME_EN = "name_en";
		public static final String COL_UNIT = "unit";
		public static final String COL_MEDICAL_EXPLANATION = "medical_explanation";
		public static final String COL_KEY_WORD = "key_word";
		public static final String COL_KEY_WORD_H = "key_word_h";
		public static final String COL_KEY_WORD_L = "key_word_l";
		public static final String COL_REASON = "reason";
		public static final String COL_REASON_H = "reason_h";
		public static final String COL_REASON_L = "reason_l";
		public static final String COL_SUGGEST = "suggest";
		public static final String COL_SUGGEST_H = "suggest_h";
		public static final String COL_SUGGEST_L = "suggest_l";
		public static final String COL_LETTER = "letter";		
	}
	
	public static class BodyExamConditionTable {
		public static final String TABLE = "body_exam_condition";
		public static final String COL_ID = "_id";
		public static final String COL_EXAM_ITEM_ID = "exam_item_id";
		public static final String COL_SEX = "sex";
		public static final String COL_AGE_RANGE = "age_range";
		public static final String COL_VALUE_RANGE = "value_range";
	}
	
	
	
	/**
	 * One shared helper, built by getInstance from the first context passed; contexts passed later
	 * are ignored.
	 */
	private static BodyExamDbHelper instance = null;
	final Context context;
	
	/**
	 * Up to five BodyExamQuery.query calls may run at once across the process, and a sixth waits
	 * in acquire.
	 */
	private static int maxPermits = 5; 
	private static Semaphore semaphore = new Semaphore(maxPermits);
	
	private BodyExamDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	
	/**
	 * synchronized so that two threads calling at the same time cannot each build a helper.
	 */
	public static synchronized BodyExamDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BodyExamDbHelper(context);			
		} 
		
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		MhsLog.info(TAG, "BodyExamDBHelper " + DATABASE_NAME + " onCreate()");	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Non-static, so each query is bound to one helper and reads through its getReadableDatabase;
	 * subclasses supply mapCursor for a single row.
	 */
	public abstract class BodyExamQuery<T> {
		protected abstract T mapCursor(Cursor c);
		
		public List<T> query(String format, Object... args) {
			// The format arguments are pasted into the SQL text, which is then run with no bind
			// arguments.
			String sql = String.format(format, args);
			
			List<T> items = new ArrayList<T>();
			
			try {
				semaphore.acquire(1);
				
				SQLiteDatabase db = getReadableDatabase();
				// The extra reference taken here is dropped by the close call below, which
				// balances it and leaves the helper's shared database open.
				db.acquireReference();
				Cursor c = db.rawQuery(sql, null);
				
				// Rows are walked only when there are any, so an empty result gives an empty list.
				if (c.getCount() > 0) {
					c.moveToFirst();
					
					while(!c.isAfterLast()) {
						items.add(mapCursor(c));
						c.moveToNext();
					}
				}
				
				if (!c.isClosed()) {
					c.close();
				}
				if (db.isOpen()) {
					db.close();
				}

			} catch (Exception e) {
				// Any failure is printed, and the rows mapped before it are returned.
				e.printStackTrace();
			}
			
			semaphore.release(1);
			return items;
		}
		
	}
	
	/**
	 * Example: an exam with record id 7 gets every condition whose exam_item_id is 7, and an exam
	 * with no match gets an empty list. Matching is a nested loop over items times conditions.
	 */
	public List<BodyExam> listExams() {
		BodyExamItemMapper mapper = new BodyExamItemMapper(this);
		
		// Exams come back ordered by the letter column.
		List<BodyExam> items = mapper.query("SELECT * FROM %s ORDER BY letter",
				BodyExamItemTable.TABLE);
		
		List<Condition> conditions = listConditions();
		for (BodyExam exam : items) {
			List<Condition> cdtList = new ArrayList<Condition>();
			for (Condition condition : conditions) {
				if (exam.getRecordId() == condition.getSortOrder()) {
					cdtList.add(condition);
				}
			}
			exam.setConditions(cdtList);
		}		
		
		return items;
	}
	
	public List<Condition> listConditions() {
		BodyExamConditionMapper mapper = new BodyExamConditionMapper(this);
		
		List<Condition> items = mapper.query("SELECT * FROM %s",
				BodyExamConditionTable.TABLE);
		
		return items;
	}

	public List<Condition> listConditionsByExam(long itemId) {
		BodyExamConditionQuery mapper = new BodyExamConditionQuery(this);
		
		// itemId is appended to the WHERE clause, so 3 gives SELECT * FROM body_exam_condition
		// WHERE exam_item_id=3.
		List<Condition> items = mapper.query("SELECT * FROM %s WHERE " + BodyExamConditionTable.COL_EXAM_ITEM_ID + "=" + itemId,
				BodyExamConditionTable.TABLE);
		
		return items;
	}

	/**
	 * For each item row it encrypts the raw values of the nine keyword, reason and suggestion
	 * columns with HelloCrypto and the helper's context, then writes them back to the same row.
	 */
	public void importLegacyData() {
		importing = true;
		
		try {
			SQLiteDatabase database = getReadableDatabase();
			Cursor cursor = database.query(BodyExamItemTable.TABLE, null, null, null, null, null, null);
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast()) {
				// The walk stops at the first row whose second column is null, and the rows after
				// it are not rewritten.
				if (cursor.getString(1) == null) {
					break;
				}
				
				BodyExam exam = new BodyExam();
				exam.setRecordId(cursor.getLong(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_ID)));
				exam.setKeywordYin(ValidationUtils.sanitize(cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_KEY_WORD_H))));
				exam.setKeywordYang(ValidationUtils.sanitize(cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_KEY_WORD_L))));			

				exam.setReason(ValidationUtils.sanitize(cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_REASON))));
				exam.setReasonYin(ValidationUtils.sanitize(cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_REASON_H))));
				exam.setReasonYang(ValidationUtils.sanitize(cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_REASON_L))));
				
				exam.setSuggestion(ValidationUtils.sanitize(cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_SUGGEST))));
				exam.setSuggestionYin(ValidationUtils.sanitize(cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_SUGGEST_H))));
				exam.setSuggestionYang(ValidationUtils.sanitize(cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_SUGGEST_L))));

				ContentValues cv = new ContentValues();
				cv.put(BodyExamItemTable.COL_KEY_WORD, HelloCrypto.getInstance().encryptString(context, cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_KEY_WORD))));
				cv.put(BodyExamItemTable.COL_KEY_WORD_H, HelloCrypto.getInstance().encryptString(context, cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_KEY_WORD_H))));
				cv.put(BodyExamItemTable.COL_KEY_WORD_L, HelloCrypto.getInstance().encryptString(context, cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_KEY_WORD_L))));			

				cv.put(BodyExamItemTable.COL_REASON, HelloCrypto.getInstance().encryptString(context, cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_REASON))));
				cv.put(BodyExamItemTable.COL_REASON_L, HelloCrypto.getInstance().encryptString(context, cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_REASON_L))));
				cv.put(BodyExamItemTable.COL_REASON_H, HelloCrypto.getInstance().encryptString(context, cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_REASON_H))));
				
				cv.put(BodyExamItemTable.COL_SUGGEST, HelloCrypto.getInstance().encryptString(context, cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_SUGGEST))));
				cv.put(BodyExamItemTable.COL_SUGGEST_H, HelloCrypto.getInstance().encryptString(context, cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_SUGGEST_H))));
				cv.put(BodyExamItemTable.COL_SUGGEST_L, HelloCrypto.getInstance().encryptString(context, cursor.getString(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_SUGGEST_L))));
				
				// The update is matched on the row's _id, so each row is rewritten in place.
				database.update(BodyExamItemTable.TABLE, cv, BodyExamItemTable.COL_ID + "=" + cursor.getLong(cursor.getColumnIndexOrThrow(BodyExamItemTable.COL_ID)), null);

				cursor.moveToNext();
			}
			
			cursor.close();
			if(database.isOpen()) {
				database.close();
			}
		} catch (Exception e) {	
			// A failure on any row is printed, and that row and the rows after it are not
			// rewritten.
			e.printStackTrace();
		}	
	}
}
