/*
 * Reads the bundled dictionary SQLite file through the QueryTemplate inner class. A subclass
 * supplies readRow, and query formats the SQL, opens the database, maps every row, and closes the
 * cursor and the database. Disease and drug listings create a fresh query object per call, while
 * the department listings share one DeptQuery and lock on it.
 */
package com.ralsadex.mhs.phone.chat.c;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.mhs.phone.db.bean.DepartmentNode;
import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;
import com.ralsadex.mhs.phone.db.bean.DrugSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 字典数据访问 <br/>
 */
public class DictDatabase extends SQLiteOpenHelper {
    public static final String TABLE_DEPARTMENT = "standard_department";
    public static final String COL_ID = "_id" ;
    public static final String COL_DID = "did";
    public static final String COL_NAME = "name";
    public static final String COL_PARENT_ID = "parent_id";
    public static final String COL_LEVEL = "level";
    public static final String COL_LETTER = "letter";

    private static String DB_NAME = "db.sqlite";
    private Context context;
    private static int MAX_CONCURRENT = 5;
    /**
     * Static, so the limit of five permits is shared by every DictDatabase instance in the
     * process.
     */
    private static Semaphore PERMITS = new Semaphore(MAX_CONCURRENT);
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;

    public DictDatabase(Context context) {
        // With version 2 and an empty onCreate and onUpgrade, the helper creates and migrates no
        // tables, so the queries need the tables to exist in the file already.
        super(context, DB_NAME, null, 2);
        this.context  = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<DiseaseInfo> listDiseases() {
         return new DiseaseQuery(this).query("SELECT * FROM %s", "disease");
    }

    public List<DrugSummary> listDrugs() {
        return new DrugQuery(this).query("SELECT * FROM %s", "drug_genic");
    }

    /**
     * Shared by all three department listings, and each listing holds its monitor for the whole
     * query, so department queries on one instance run one at a time.
     */
    QueryTemplate<DepartmentNode> deptQuery = new DeptQuery(this);
    public List<DepartmentNode> listDeptsByLevel(long level) {
        synchronized (deptQuery) {
            // For level 1 this formats to SELECT * FROM standard_department WHERE level = 1 ORDER
            // BY letter.
            return deptQuery.query("SELECT * FROM %s WHERE %s = %d ORDER BY %s",
                    TABLE_DEPARTMENT, COL_LEVEL, level, COL_LETTER);
        }
    }

    public List<DepartmentNode> listDeptsByParent(long parentId) {
        synchronized (deptQuery) {
            return deptQuery.query("SELECT * FROM %s WHERE %s = %d ORDER BY %s",
                    TABLE_DEPARTMENT, COL_PARENT_ID, parentId, COL_LETTER);
        }
    }

    public List<DepartmentNode> listDeptsByDid(long did) {
        synchronized (deptQuery) {
            return deptQuery.query("SELECT * FROM %s WHERE %s = %d ORDER BY %s",
                    TABLE_DEPARTMENT, COL_DID, did, COL_LETTER);
        }
    }

    abstract class QueryTemplate<T> {
        public ArrayList<T> query(String sql, Object... args) {
            String sqlFormatted = String.format(sql, args);
            ArrayList<T> result = new ArrayList<T>();
            try {
                // 限制同时进行的查询数
                PERMITS.acquire(1);
                SQLiteDatabase sqlDatabase = getReadableDatabase();
                Cursor cursor = sqlDatabase.rawQuery(sqlFormatted, null);
                // An empty result skips the loop and returns an empty list, never null. Any
                // exception, including an interrupted acquire, is printed, and the rows read
                // before it are returned.
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        result.add(readRow(cursor));
                    }
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                if (sqlDatabase.isOpen()) {
                    // Because the database is closed after each query, the next query reopens it
                    // through getReadableDatabase.
                    sqlDatabase.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PERMITS.release(1);
            return result;
        }

        protected abstract T readRow(Cursor cursor) ;
    }
}
