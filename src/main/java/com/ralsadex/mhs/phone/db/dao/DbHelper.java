/*
 * Wraps the app's SQLite database: it creates the tables, runs read queries through the nested
 * SingleQuery and ListQuery templates, and groups writes into transactions. A static five-permit
 * semaphore, shared by every instance, lets up to five reads run at once, while a write takes all
 * five permits and so runs alone. Writes must follow the order beginWrite, then row inserts or
 * updates, then markSuccessful, then endWrite, and all of these share the writableDb field.
 * Queries build SQL text with String.format, so string arguments pass through escapeSql first;
 * results come back as lists, or grouped into maps keyed by part or by parent id.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;
import com.ralsadex.mhs.phone.db.bean.DrugGroup;
import com.ralsadex.mhs.phone.db.bean.DrugSummary;
import com.ralsadex.mhs.phone.db.bean.KeyValue;
import com.ralsadex.mhs.phone.db.bean.Symptom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class DbHelper extends SQLiteOpenHelper {
	/**
	 * File name given to SQLiteOpenHelper; with version 2 passed in the constructor, a missing
	 * file triggers onCreate and a lower stored version triggers onUpgrade.
	 */
	private static String dbName = "db.sqlite";

	private Context context;
	/**
	 * Set by beginWrite and used by markSuccessful, endWrite, insertRow and updateRow, so those
	 * calls are only valid between beginWrite and endWrite.
	 */
	private SQLiteDatabase writableDb;
	/**
	 * Number of queries currently holding the readable database; it changes only inside the
	 * synchronized openReader and closeReader.
	 */
	private int openReaders;

	private static int maxConcurrent = 5;
	/**
	 * Static, so one permit pool serves every DbHelper: a reader holds one permit and a writer
	 * holds all maxConcurrent. A write therefore waits until every running read has finished, and
	 * it blocks new reads until endWrite.
	 */
	private static Semaphore dbSemaphore = new Semaphore(maxConcurrent);

	public DbHelper(Context context) {
		super(context, dbName, null, 2);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Statements come from DbSchema, and each table is created before the index that refers to
		// it.
		db.execSQL(DbSchema.CreateSql.createPartSymptomTable);
		db.execSQL(DbSchema.CreateSql.createDiseaseTable);
		db.execSQL(DbSchema.CreateSql.createDrugTable);
		db.execSQL(DbSchema.CreateSql.createDrugGenicTable);
		db.execSQL(DbSchema.CreateSql.createSearchHistoryTable);

		db.execSQL(DbSchema.CreateSql.partSymptomIndex);
		db.execSQL(DbSchema.CreateSql.diseaseNameIndex);
		db.execSQL(DbSchema.CreateSql.drugNameIndex);
		db.execSQL(DbSchema.CreateSql.drugDidIndex);

		// The name recommend_medicine matches DbSchema.TableName.recommendMedicineTable, but this
		// statement and the next two are written inline.
		db.execSQL("CREATE TABLE recommend_medicine (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , did INTEGER, name TEXT, approval_code TEXT, company TEXT, illness_type INTEGER DEFAULT 0, drug_bitmap_path)");
		db.execSQL("CREATE TABLE standard_department (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , did INTEGER, name TEXT, parent_id INTEGER, level INTEGER, letter CHAR)");
		db.execSQL("CREATE TABLE standard_disease (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  DEFAULT 1, name TEXT, parent_id INTEGER, level INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// --------------------------------------------------------------------------------------
	// Helper functions
	// --------------------------------------------------------------------------------------
	private Date parseDate(String dateString) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sf.parse(dateString);
		} catch (ParseException err) {
			err.printStackTrace();
			// A string that does not match the pattern yields the current time rather than null,
			// so callers cannot tell bad input from a fresh timestamp.
			date = new Date();
		}
		return date;
	}

	private String formatDate(Date date) {
		// Writes the same pattern that parseDate reads, so a formatted value parses back to the
		// same second.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(date);
	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal.
	private static String escapeSql(String value) {
		// Example: it's becomes it''s. Null stays null, and String.format then writes it as the
		// text null.
		return value == null ? null : value.replace("'", "''");
	}

	// --------------------------------------------------------------------------------------
	// Basic write helpers
	// --------------------------------------------------------------------------------------
	// Takes all semaphore permits so no reader runs while the write transaction is open.
	public void beginWrite() {
		try {
			// Blocks until all five permits are free, that is, until every running read has
			// released its permit. If acquiring or opening fails, the error is only printed and
			// writableDb keeps its previous value.
			dbSemaphore.acquire(maxConcurrent);
			writableDb = this.getWritableDatabase();
			writableDb.beginTransaction();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public void markSuccessful() {
		// Without this call, endTransaction rolls back, and every row written since beginWrite is
		// discarded.
		writableDb.setTransactionSuccessful();
	}

	public void endWrite() {
		// Commits or rolls back, closes the database, and only then returns all permits so that
		// waiting readers and writers can proceed.
		writableDb.endTransaction();
		if (writableDb.isOpen()) {
			writableDb.close();
		}
		dbSemaphore.release(maxConcurrent);
	}

	private void insertRow(final String tableName, final ContentValues values) {
		// The row id returned by insert is dropped, so callers learn nothing about the inserted
		// row.
		writableDb.insert(tableName, null, values);
	}

	private void updateRow(final String tableName, final ContentValues row, final String where,
			final String... whereArgs) {
		// where uses ? placeholders filled from whereArgs in order, unlike the read queries below,
		// which inline their values into the SQL text.
		writableDb.update(tableName, row, where, whereArgs);
	}

	// --------------------------------------------------------------------------------------
	// Query helpers
	// --------------------------------------------------------------------------------------
	// The readable database is shared, so only the last running reader closes it.
	private synchronized SQLiteDatabase openReader() {
		// getReadableDatabase returns the helper's cached database while it is open, so concurrent
		// readers share one instance. Example: with two readers open, the first close drops the
		// count to 1 and keeps the database open; the second drops it to 0 and closes it.
		SQLiteDatabase db = getReadableDatabase();
		openReaders++;
		return db;
	}

	private synchronized void closeReader(SQLiteDatabase db) {
		openReaders--;
		if (openReaders == 0 && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Template for queries that yield at most one object: the subclass supplies mapRow, and
	 * querySingle handles SQL formatting, the permit, the cursor and the reader count.
	 */
	abstract class SingleQuery<T> {
		public T querySingle(String sqlFmt, Object... objs) {
			// Values are inlined as text: "SELECT pid FROM %s where part='%s'" with part_symptom
			// and head becomes ... where part='head'. String values must therefore already be
			// escaped.
			String sql = String.format(sqlFmt, objs);
			T result = null;

			try {
				dbSemaphore.acquire(1);
				SQLiteDatabase db = openReader();
				Cursor cursor = db.rawQuery(sql, null);
				// Only the first row is mapped and any further rows are ignored; an empty result
				// gives null.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					if (!cursor.isAfterLast()) {
						result = mapRow(cursor);
					} else {
						result = null;
					}
				} else {
					result = null;
				}

				if (!cursor.isClosed()) {
					cursor.close();
				}
				closeReader(db);
			} catch (Exception err) {
				// Any error, including one thrown by mapRow, is printed and the method returns
				// null; the single permit is released after the catch either way.
				err.printStackTrace();
			}
			dbSemaphore.release(1);
			return result;
		}

		protected abstract T mapRow(Cursor cursor);
	}

	/**
	 * Same flow as SingleQuery, but every row is mapped in cursor order into a new list. An empty
	 * result gives an empty list, an error part-way gives the items mapped so far, and the result
	 * is never null.
	 */
	abstract class ListQuery<T> {
		public ArrayList<T> query(String sqlFormat, Object... objs) {
			String sql = String.format(sqlFormat, objs);
			ArrayList<T> result = new ArrayList<T>();

			try {
				dbSemaphore.acquire(1);
				SQLiteDatabase db = openReader();
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					// moveToFirst followed by moveToNext until past the last row visits each row
					// exactly once.
					while (!cursor.isAfterLast()) {
						T item = mapCursor(cursor);
						result.add(item);
						cursor.moveToNext();
					}
				}

				if (!cursor.isClosed()) {
					cursor.close();
				}

				closeReader(db);
			} catch (Exception err) {
				err.printStackTrace();
			}

			dbSemaphore.release(1);
			return result;
		}

		protected abstract T mapCursor(Cursor cursor);
	}


	/**
	 * Row with parent_id 0, as returned by listDepartmentCategories.
	 */
	public static class DepartmentCategory {
		public Long id;
		public String name;
	}

	/**
	 * parentId holds the row's parent_id and is the key used by groupDepartmentsByParent.
	 */
	public static class Department {
		public Long id;
		public String name;
		public Long parentId;
	}

	// --------------------------------------------------------------------------------------
	// Part symptom query
	// --------------------------------------------------------------------------------------
	public Long findPartId(String partName) {
		PartIdQuery query = new PartIdQuery(this);
		// Returns null when no row has this part; when several rows match, only the first row's
		// pid is returned.
		return query.querySingle("SELECT pid FROM %s where part='%s'", DbSchema.TableName.partSymptomTable, escapeSql(partName));
	}

	// Part symptoms of one part, filtered by sex and age.
	// @param sex null: no sex filter
	// @param age null or -1: no age filter
	public List<Symptom> findPartItems(Boolean sex, String partName, Integer age) {
		PartSymptomQuery query = new PartSymptomQuery(this);

		// Sex works as a three-way switch: null applies no filter, true drops rows whose sex is 1,
		// and false drops rows whose sex is 0. A row with any other sex value passes both filters.
		if (sex == null) {
			if (age == null || age == -1) {
				return query.query("SELECT * FROM %s where part='%s'", DbSchema.TableName.partSymptomTable, escapeSql(partName));
			} else {
				// The age filter keeps rows whose range contains the age, bounds included: age 30
				// keeps a row with min_age 18 and max_age 60, and also one with min_age 30 and
				// max_age 30.
				return query.query("SELECT * FROM %s where part='%s' and min_age<=%d and max_age>=%d",
						DbSchema.TableName.partSymptomTable, escapeSql(partName), age, age);
			}

		} else if (sex) {
			if (age == null || age == -1) {
				return query.query("SELECT * FROM %s where part='%s' and sex!=1", DbSchema.TableName.partSymptomTable,
						escapeSql(partName));
			} else {
				return query.query("SELECT * FROM %s where part='%s' and sex!=1 and min_age<=%d and max_age>=%d",
						DbSchema.TableName.partSymptomTable, escapeSql(partName), age, age);
			}

		} else {
			if (age == null || age == -1) {
				return query.query("SELECT * FROM %s where part='%s' and sex!=0", DbSchema.TableName.partSymptomTable,
						escapeSql(partName));
			} else {
				return query.query("SELECT * FROM %s where part='%s' and sex!=0 and min_age<=%d and max_age>=%d",
						DbSchema.TableName.partSymptomTable, escapeSql(partName), age, age);
			}

		}
	}

	/**
	 * Runs one query per part. A part with no matching rows is left out of the map rather than
	 * mapped to an empty list, and a repeated part simply overwrites its own entry.
	 */
	public Map<String, List<Symptom>> mapPartItems(Boolean sex, String... parts) {
		Map<String, List<Symptom>> result = new HashMap<String, List<Symptom>>();

		ListQuery<Symptom> query = new PartSymptomsByPartQuery(this);

		for (String part : parts) {
			List<Symptom> items = null;
			if (sex == null) {
				items = query.query("SELECT * FROM %s where part='%s'", DbSchema.TableName.partSymptomTable, escapeSql(part));
			} else if (sex) {
				items = query.query("SELECT * FROM %s where part='%s' and sex!=1", DbSchema.TableName.partSymptomTable,
						escapeSql(part));
			} else {
				items = query.query("SELECT * FROM %s where part='%s' and sex!=0", DbSchema.TableName.partSymptomTable,
						escapeSql(part));
			}

			// items cannot be null here, because ListQuery.query always returns a list.
			if (items.size() > 0) {
				result.put(part, items);
			}
		}

		return result;
	}

	/**
	 * Uses the same sex rule as findPartItems, but reads the whole table in one query and groups
	 * the rows in memory by each symptom's part. Each list keeps the query's row order.
	 */
	public Map<String, List<Symptom>> groupAllItemsByPart(Boolean sex) {
		Map<String, List<Symptom>> result = new HashMap<String, List<Symptom>>();
		ListQuery<Symptom> query = new AllSymptomsQuery(this);
		List<Symptom> items = null;
		if (sex == null) {
			items = query.query("SELECT * FROM %s", DbSchema.TableName.partSymptomTable);
		} else if (sex) {
			items = query.query("SELECT * FROM %s where sex!=1", DbSchema.TableName.partSymptomTable);
		} else {
			items = query.query("SELECT * FROM %s where sex!=0", DbSchema.TableName.partSymptomTable);
		}
		for (Symptom sn : items) {
			List<Symptom> subItems = null;
			if (result.containsKey(sn.part)) {
				subItems = result.get(sn.part);
			}
			if (subItems == null) {
				subItems = new ArrayList<Symptom>();
				result.put(sn.part, subItems);
			}
			subItems.add(sn);
		}

		return result;
	}

	// --------------------------------------------------------------------------------------
	// Diseases Reference Query
	// --------------------------------------------------------------------------------------
	public Map<String, String> loadDiseaseNames(Long did) {
		return null;
	}
	
	public List<DiseaseInfo> listDiseases() {
		DiseaseListQuery query = new DiseaseListQuery(this);
		List<DiseaseInfo> diseases = query.query("SELECT * FROM %s", DbSchema.TableName.diseaseTable);
		return diseases;
	}
	
	public Map<String, String> loadDrugMap(Long did) {
		return null;
	}
	
	public String[] findDrugKeyValues(Long did) {
		DrugKeyValueQuery mapper = new DrugKeyValueQuery(this);
		// %1$s and %2$s are reused, so the SQL reads drug LEFT JOIN drug_genic ON drug.genicid =
		// drug_genic.genicid where drug.did equals did.
		List<KeyValue> keyValues = mapper.query("SELECT * FROM %1$s LEFT JOIN %2$s ON %1$s.genicid = %2$s.genicid where %1$s.did=%3$d", 
				DbSchema.TableName.drugTable, DbSchema.TableName.drugGenicTable, did);
		// Both slots stay null when no row matches; with several matches, only the first row's key
		// and value are used.
		String[] kvs = new String[2];
		
		if (keyValues.size()>0) {
			kvs[0] = keyValues.get(0).key;
			kvs[1] = keyValues.get(0).value;
		}
		
		return kvs;
	}
	
	public DrugDetail findDrugDetail(long did) {
		DrugDetailQuery q = new DrugDetailQuery(this);
		List<DrugDetail> lst = q.query("SELECT * FROM %1$s LEFT JOIN %2$s ON %1$s.genicid = %2$s.genicid where %1$s.did=%3$d", DbSchema.TableName.drugTable, DbSchema.TableName.drugGenicTable, did);
		// Returns null when the did has no drug row; otherwise returns the first joined row.
		if (lst.size() < 1) {
			return null;
		} else {
			return lst.get(0);
		}
	}
	
	/**
	 * Returns an open cursor that the caller must close. This path takes no semaphore permit and
	 * does not touch openReaders.
	 */
	public Cursor queryDrugsJoinGenic(long genicId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + DbSchema.TableName.drugTable + " LEFT JOIN " + DbSchema.TableName.drugGenicTable + 
				" ON " + DbSchema.TableName.drugTable+".genicid = " + DbSchema.TableName.drugGenicTable+".genicid where " 
				+ DbSchema.TableName.drugTable + ".genicid=" + genicId, null);
		return c;
	}
	
	/**
	 * Returns an empty string rather than null when no drug_genic row has this genicid.
	 */
	public String findGenicKey(Long genicId) {
		KeyMapper mapper = new KeyMapper(this);
		List<KeyValue> keyValues = mapper.query("SELECT * FROM %s where genicid=%d", DbSchema.TableName.drugGenicTable, genicId);
		if (keyValues.size()>0) {
			return keyValues.get(0).key;
		} else {
			return "";
		}
	}
	
	public List<DrugSummary> listGenics() {
		LetterNameMapper mapper = new LetterNameMapper(this);
		List<DrugSummary> genics = mapper.query("SELECT * FROM %s", DbSchema.TableName.drugGenicTable);
		return genics;
	}
	
	/**
	 * Like queryDrugsJoinGenic, this hands back an open cursor for the caller to close, outside
	 * the semaphore and reader count.
	 */
	public Cursor queryGenics() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + DbSchema.TableName.drugGenicTable, null);
		return c;
	}
	
	public HashMap<Integer, Integer> buildLetterIndex() {
		HashMap<Integer, Integer> index = new HashMap<Integer, Integer>();
		
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			// GROUP BY letter yields one row per distinct letter, and SQLite fills the bare _id
			// column from one row of that group.
			cursor = db.rawQuery("SELECT * FROM " + DbSchema.TableName.drugGenicTable + " GROUP BY letter" , null);
			
		} catch (Exception err) {}
		
		// If rawQuery threw, cursor is null, the loop below is skipped and an empty map is
		// returned.
		List<Integer> lstLetters = new ArrayList<Integer>();
		List<Integer> lstIndex = new ArrayList<Integer>();
		// The leading 0 shifts the ids by one position: letter i maps to the _id read for letter
		// i-1, and the first letter maps to 0. Example: rows A with _id 1 and B with _id 7 give
		// lstIndex [0, 1, 7] and the map A→0, B→1; the last _id is never used.
		lstIndex.add(0);
		while (cursor!=null && cursor.moveToNext()) {
			long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")); 
			String letter = cursor.getString(cursor.getColumnIndexOrThrow("letter"));
			
			lstIndex.add((int) id);
			// Keys are the int code of the letter's first character, for example 'A' becomes 65.
			lstLetters.add((int) letter.charAt(0));
		}
		
		for (int i=0;i<lstLetters.size();i++) {
			index.put(lstLetters.get(i), lstIndex.get(i));
		}
		return index;
	}

	/**
	 * p is a zero-based page number and ps the page size: p 2 with ps 10 formats to limit 20,10,
	 * which skips 20 rows. Each genic found then costs one more query to fetch its drugs.
	 */
	public List<DrugGroup> searchDrugs(String key, long p, long ps) {
		DrugSearchQuery query = new DrugSearchQuery(this);
		DrugVendorQuery vendorQuery = new DrugVendorQuery(this);
		// %%%s%% becomes %key%, so LIKE matches the key anywhere in the name; key flu gives name
		// Like '%flu%'.
		List<DrugSummary> names = query.query("SELECT * FROM %s WHERE name Like '%%%s%%' limit %d,%d", DbSchema.TableName.drugGenicTable, escapeSql(key), p*ps, ps);
		List<DrugGroup> groups = new ArrayList<DrugGroup>();
		
		for (DrugSummary genic: names) {
			List<DrugDetail> vendors = vendorQuery.query("SELECT * FROM %1$s LEFT JOIN %2$s ON %1$s.genicid = %2$s.genicid where %1$s.genicid=%3$d",
					DbSchema.TableName.drugTable, DbSchema.TableName.drugGenicTable, genic.genicid);
			DrugGroup group = new DrugGroup();
			group.id = genic.genicid;
			group.name = genic.name;
			// A genic with no drug rows leaves drugSimpleList unassigned by this loop.
			if (vendors!=null && vendors.size()>0) {
				group.drugSimpleList = new DrugGroup.DrugSimpleItem[vendors.size()];
				for (int i=0;i<vendors.size();i++) {
					group.drugSimpleList[i] = new DrugGroup.DrugSimpleItem();
					// DrugVendorQuery fills only id and companyName, so the other copied fields
					// carry whatever a new DrugDetail holds.
					group.drugSimpleList[i].id = vendors.get(i).id;
					group.drugSimpleList[i].name = vendors.get(i).name;
					group.drugSimpleList[i].aliasName = vendors.get(i).aliasName;
					group.drugSimpleList[i].companyId = vendors.get(i).companyId;
					group.drugSimpleList[i].companyName = vendors.get(i).companyName;
				}
			}
			groups.add(group);
		}
		
		return groups;
	}
	
	public List<DrugSummary> searchDrugsByName(String key) {
		DrugNameQuery query = new DrugNameQuery(this);
		return query.query("SELECT * FROM %s WHERE name Like '%%%s%%'", DbSchema.TableName.drugGenicTable, escapeSql(key));
	}

	/**
	 * Matches the name by exact equality, unlike searchDiseasesByName, which matches substrings.
	 * The result is a list because several rows may share a name.
	 */
	public List<DiseaseInfo> findDiseaseByName(String name) {
		DiseaseExactQuery query = new DiseaseExactQuery(this);
		return query.query("SELECT * FROM %s WHERE name = '%s'", DbSchema.TableName.diseaseTable, escapeSql(name));
	}
	
	public List<DiseaseInfo> searchDiseasesByName(String key) {
		DiseaseLikeQuery query = new DiseaseLikeQuery(this);
		return query.query("SELECT * FROM %s WHERE name Like '%%%s%%'", DbSchema.TableName.diseaseTable, escapeSql(key));
	}

	public List<DiseaseInfo> pageDiseasesByName(String key, long p, long ps) {
		DiseasePageQuery query = new DiseasePageQuery(this);
		// Pages the same way as searchDrugs: offset p*ps, at most ps rows.
		return query.query("SELECT * FROM %s WHERE name Like '%%%s%%' limit %d,%d", DbSchema.TableName.diseaseTable, escapeSql(key), p*ps, ps);
	}


	//////////////////////////////////////////////////////////////////////////////////
	// Data insertion
	//////////////////////////////////////////////////////////////////////////////////

	public void insertPartSymptom(Long sid, String symptom, String part) {
		// Like the other insert helpers, this needs beginWrite first because insertRow uses
		// writableDb. The row is kept only if markSuccessful runs before endWrite.
		ContentValues cv = new ContentValues();
		cv.put("sid", sid);
		cv.put("symptom", symptom);
		cv.put("part", part);
		insertRow(DbSchema.TableName.partSymptomTable, cv);
	}

	public void insertDisease(Long did, String name, String letter) {
		ContentValues cv = new ContentValues();
		cv.put("did", did);
		cv.put("name", name);
		insertRow(DbSchema.TableName.diseaseTable, cv);
	}
	
	public void insertDrug(Long did, String name, String letter) {
		ContentValues cv = new ContentValues();
		cv.put("did", did);
		cv.put("name", name);
		insertRow(DbSchema.TableName.drugTable, cv);
	}

	// --------------------------------------------------------------------------------------
	// Departments
	// --------------------------------------------------------------------------------------
	public List<DepartmentCategory> listDepartmentCategories() {
		DepartmentCategoryQuery query = new DepartmentCategoryQuery(this);
		// Rows with parent_id 0 form the top level and are sorted by name_first_letter.
		return query.query("SELECT * FROM %s where parent_id=0 ORDER BY name_first_letter ASC", DbSchema.TableName.regionTable);
	}

	public Map<Long, List<Department>> groupDepartmentsByParent() {
		DepartmentQuery query = new DepartmentQuery(this);
		// Reads every non-top-level row in name_first_letter order; the grouping below keeps that
		// order inside each parent's list.
		List<Department> departments = query.query("SELECT * FROM %s where parent_id<>0 order by name_first_letter asc", DbSchema.TableName.regionTable);
		Map<Long, List<Department>> result = new HashMap<Long, List<Department>>();
		for (int i = 0; i < departments.size(); i++) {
			Department department = departments.get(i);
			List<Department> children = null;
			if (result.containsKey(department.parentId)) {
				children = result.get(department.parentId);
			}
			if (children == null) {
				children = new ArrayList<Department>();
				result.put(department.parentId, children);
			}
			children.add(department);
		}
		return result;
	}

	public List<Department> searchDepartments(String key) {
		// A null or empty key returns an empty list without touching the database or the
		// semaphore.
		if (key != null && !"".equals(key)) {
			DepartmentSearchQuery query = new DepartmentSearchQuery(this);
			return query.query("SELECT * FROM %s where parent_id<>0 and name like '%%%s%%' order by name_first_letter asc",
					DbSchema.TableName.regionTable, escapeSql(key));
		}
		return new ArrayList<Department>();
	}

	public List<Department> findDepartments(String key) {
		if (key != null && !"".equals(key)) {
			// Same SQL and empty-key rule as searchDepartments, with DepartmentFindQuery as the
			// row mapper.
			DepartmentFindQuery query = new DepartmentFindQuery(this);
			return query.query("SELECT * FROM %s where parent_id<>0 and name like '%%%s%%' order by name_first_letter asc",
					DbSchema.TableName.regionTable, escapeSql(key));
		}
		return new ArrayList<Department>();
	}

	// --------------------------------------------------------------------------------------
	// Search History
	// --------------------------------------------------------------------------------------
	public void saveSearchHistory(String keyword) {
		ContentValues cv = new ContentValues();
		cv.put("text", keyword);
		// Runs a full write cycle in one call. The finally block runs endWrite even if the insert
		// throws, so the permits taken by beginWrite are returned.
		beginWrite();
		try {
			insertRow(DbSchema.TableName.searchHistoryTable, cv);
			markSuccessful();
		} finally {
			endWrite();
		}
	}

	public void clearSearchHistory() {
		beginWrite();
		try {
			// Deletes every row. AUTOINCREMENT keeps later ids above the deleted ones, so new
			// entries still sort after them by _id.
			writableDb.execSQL("delete from " + DbSchema.TableName.searchHistoryTable);
			markSuccessful();
		} finally {
			endWrite();
		}
	}

	public List<String> recentSearches(int limit) {
		RecentSearchQuery query = new RecentSearchQuery(this);
		// distinct collapses repeated keywords into one entry, and at most limit texts are
		// returned.
		return query.query("SELECT distinct text FROM %s order by _id desc limit %d", DbSchema.TableName.searchHistoryTable, limit);
	}

	public List<String> searchHistory(String key, int limit) {
		SearchHistoryQuery query = new SearchHistoryQuery(this);
		// A substring match on the key with no order by clause, so SQLite decides which matches
		// come first under the limit.
		return query.query("SELECT distinct text FROM %s where text like '%%%s%%' limit %d", DbSchema.TableName.searchHistoryTable,  escapeSql(key), limit);
	}

}
