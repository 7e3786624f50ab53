/*
 * Defines the schema of the messaging database file voip_ccp_v2.db through SQLiteOpenHelper. On
 * first creation onCreate calls createTables, which builds five tables and then six indexes on
 * them; on a version rise onUpgrade only creates whichever of those indexes are missing and
 * rebuilds them all, leaving table definitions as they are. Most column names come from the
 * TableNames nested classes, while the consultation table spells its columns inline. dropTables
 * and addColumn run DROP TABLE and ALTER TABLE ADD statements and print failures instead of
 * throwing them.
 */
package com.jalroza.im.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalroza.im.database.TableNames.GroupInfoTable;
import com.jalroza.im.database.TableNames.LatestMessageColumns;
import com.jalroza.im.database.TableNames.MemberInfoTable;
import com.jalroza.im.database.TableNames.MessageColumns;
import com.umeng.socialize.utils.Log;

class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * 数据库版本
     */
    public static final int DATABASE_VERSION = 23;

    /**
     * 数据库名字
     */
    public static final String DATABASE_NAME = "voip_ccp_v2.db";

    static final String SORT_DESC = "DESC";
    static final String SORT_ASC = "ASC";

    /**
     * Passing DATABASE_VERSION lets SQLiteOpenHelper compare it with the version stored in the
     * file on first open and choose between onCreate and onUpgrade; raising it makes devices
     * holding an older file run onUpgrade.
     */
    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the
        // requested one, so this branch runs on every upgrade.
        if (oldVersion != newVersion) {
            Log.e("hgf==============", "hgf cerate index ======================start");
            // IF NOT EXISTS makes each statement a no-op where onCreate or an earlier upgrade
            // already built that index, so the upgrade works from any prior version; index names
            // and columns have to stay the same as in createTables.
            db.execSQL("CREATE  INDEX IF NOT EXISTS 'asduid' ON 'im_consultantion_info' ('userId' ASC)");
            db.execSQL("CREATE  INDEX IF NOT EXISTS 'asdid' ON 'im_consultantion_info' ('id' ASC)");
            db.execSQL("CREATE  INDEX IF NOT EXISTS 'asdssid' ON 'im_message' ('SESSIONID' ASC)");
            db.execSQL("CREATE  INDEX IF NOT EXISTS 'asdvoiptimedesc' ON 'im_latest_message' ('VOIP' ASC, 'recentMessageTime' DESC)");
            db.execSQL("CREATE  INDEX IF NOT EXISTS 'asdsslid' ON 'im_latest_message' ('SESSIONID' ASC)");
            db.execSQL("CREATE  INDEX IF NOT EXISTS 'asdvoip' ON 'im_member_info' ('VOIP' ASC)");
            // REINDEX rebuilds each index from the current table contents, including indexes that
            // already existed before this upgrade.
            db.execSQL("REINDEX 'asduid'");
            db.execSQL("REINDEX 'asdid'");
            db.execSQL("REINDEX 'asdssid'");
            db.execSQL("REINDEX 'asdvoiptimedesc'");
            db.execSQL("REINDEX 'asdsslid'");
            db.execSQL("REINDEX 'asdvoip'");
            Log.e("hgf==============", "hgf cerate index ======================end");
        }

    }

    /**
     * Tables come before indexes because CREATE INDEX needs its table to exist. The index
     * statements lack IF NOT EXISTS, which suits the fresh file onCreate receives but throws if a
     * named index is already present; the catch ends the sequence at the first failing statement
     * without reporting it, leaving later tables or indexes absent.
     */
    void createTables(SQLiteDatabase db) {

        try {
            createMessageTable(db);
            createLatestMessageTable(db);
            createConsultationTable(db);
            createGroupTable(db);
            createMemberTable(db);
            db.execSQL("CREATE  INDEX 'asduid' ON 'im_consultantion_info' ('userId' ASC)");
            db.execSQL("CREATE  INDEX 'asdid' ON 'im_consultantion_info' ('id' ASC)");
            db.execSQL("CREATE  INDEX 'asdssid' ON 'im_message' ('SESSIONID' ASC)");
            db.execSQL("CREATE  INDEX 'asdvoiptimedesc' ON 'im_latest_message' ('VOIP' ASC, 'recentMessageTime' DESC)");
            db.execSQL("CREATE  INDEX 'asdsslid' ON 'im_latest_message' ('SESSIONID' ASC)");
            db.execSQL("CREATE  INDEX 'asdvoip' ON 'im_member_info' ('VOIP' ASC)");
        } catch (Exception e) {
        }
    }

    /**
     * Column names here are literals rather than ConsultationColumns constants, so renames must be
     * made in both places by hand; _id is the autoincrement key, and id is a separate column that
     * the asdid index covers.
     */
    private void createConsultationTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS im_consultantion_info ( " + " _id INTEGER PRIMARY KEY AUTOINCREMENT," + " id INTEGER ," + " userId INTEGER ," + " nickName TEXT ," + " doctorId INTEGER ," + " question TEXT ," + " sex INTEGER ," + " age INTEGER ," + " deptId INTEGER ," + " image TEXT ," + " creatorId INTEGER ,"
                        + " createTime TEXT ," + " updaterId INTEGER ," + " updateTime TEXT ," + " status INTEGER ," + " patientVoip TEXT ," + "patientHeadPortrait TEXT ," + "doctorName TEXT ," + "doctorHeadPortrait TEXT ," + "deptName TEXT ," + "doctorVoip TEXT ," + " memberId INTEGER,"
                        + "memberName TEXT," + "patientId INTEGER," + "virtualDoctorId INTEGER," + "GROUP_ID TEXT," + "authorization INTEGER)");
    }

    private void createMessageTable(SQLiteDatabase db) {
        // ISREAD is the only NOT NULL column and defaults to 0, so inserts that omit it store 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS im_message" + " " +
                "( " + " _id INTEGER PRIMARY KEY AUTOINCREMENT , "
                + MessageColumns.MESSAGE_ID + " TEXT  " + " , " + MessageColumns.SESSION_ID
                + " TEXT , " + MessageColumns.MESSAGE_TYPE + "  INTEGER , "
                + MessageColumns.SENDER + " TEXT ," + MessageColumns.RECEIVER + " TEXT ,"
                + MessageColumns.IS_READ + "  INTEGER NOT NULL DEFAULT 0, "
                + MessageColumns.IM_STATE + "  INTEGER , " + MessageColumns.CREATE_DATE
                + " TEXT , " + MessageColumns.USER_DATA + " TEXT , "
                + MessageColumns.MESSAGE_CONTENT + " TEXT , "
                + MessageColumns.FILE_URL + " TEXT , " + MessageColumns.FILE_PATH
                + " TEXT , " + MessageColumns.FILE_EXT + " TEXT , "
                + MessageColumns.DURATION + " INTEGER , " + MessageColumns.VOIP
                + " TEXT , "
                + MessageColumns.CONSULTATION_ID + " TEXT" + ")");
    }

    private void createGroupTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS im_group_info" + " " +
                "( " + " _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + GroupInfoTable.CHAT_ID + " INTEGER , "
                + GroupInfoTable.GROUP_ID + " TEXT , "
                + GroupInfoTable.VOIP + " TEXT , "
                + GroupInfoTable.NAME + " TEXT , "
                + GroupInfoTable.CONSULTATION_ID + " TEXT , "
                + GroupInfoTable.HEAD_PORTRAIT + " TEXT , "
                + GroupInfoTable.CREATE_DATE + " TEXT , "
                + GroupInfoTable.TYPE + " INTEGER , "
                + GroupInfoTable.COUNT + " INTEGER , "
                + GroupInfoTable.CREATE_ID + " INTEGER , "
                + GroupInfoTable.GROUP_HEAD_LIST + " TEXT"
                + ")");
    }

    private void createMemberTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS im_member_info" + " " +
                "( " + " _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MemberInfoTable.VOIP + " TEXT , "
                + MemberInfoTable.USER_ID + " TEXT , "
                + MemberInfoTable.NAME + " TEXT , "
                + MemberInfoTable.IS_FRIEND + " INTEGER , "
                + MemberInfoTable.HEAD_PORTRAIT + " TEXT , "
                + MemberInfoTable.DEPT_NAME + " TEXT , "
                + MemberInfoTable.SEX + " INTEGER , "
                + MemberInfoTable.AGE + " INTEGER , "
                + MemberInfoTable.HOSPITAL_NAME + " TEXT , "
                + MemberInfoTable.DOCTOR_JOB + " TEXT , "
                + MemberInfoTable.UPDATE_DATE + " TEXT "
                + ") ");
    }

    private void createLatestMessageTable(SQLiteDatabase db) {
        // recentMessageTime is an INTEGER column, which the asdvoiptimedesc index orders
        // descending within each VOIP value.
        db.execSQL("CREATE TABLE IF NOT EXISTS im_latest_message" + " " +
                "( " + " _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LatestMessageColumns.VOIP + " TEXT , "
                + LatestMessageColumns.SESSION_ID + " TEXT , "
                + LatestMessageColumns.CONSULTATION_ID + " TEXT , "
                + LatestMessageColumns.SENDER + " TEXT , "
                + LatestMessageColumns.TYPE + " INTEGER , "
                + LatestMessageColumns.UNREAD_COUNT + " INTEGER , "
                + LatestMessageColumns.RECENT_MESSAGE + " TEXT , "
                + LatestMessageColumns.RECENT_MESSAGE_TIME + " INTEGER "
                + ") ");
    }

    void dropTables(SQLiteDatabase db, String[] tableNames) {
        // len marks the end of the fixed prefix; the finally block deletes back to it, so each
        // name is appended to a bare prefix even after execSQL threw, e.g. "DROP TABLE IF EXISTS
        // im_message" and then "DROP TABLE IF EXISTS im_group_info".
        StringBuffer sql = new StringBuffer("DROP TABLE IF EXISTS ");
        int len = sql.length();
        for (String tableName : tableNames) {
            try {
                sql.append(tableName);
                db.execSQL(sql.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sql.delete(len, sql.length());
            }
        }
    }

    void addColumn(SQLiteDatabase db, String table, String column, String type, String def) {
        try {
            String sql = null;
            // A null or empty def leaves out the default clause; e.g. (db, "im_message", "X",
            // "INTEGER", "0") gives "alter table im_message add X INTEGER default 0". def is
            // pasted in unquoted, so a text default needs its quotes inside the argument.
            if (def != null && !"".equals(def)) {
                sql = "alter table " + table + " add " + column + " " + type + " default " + def;
            } else {
                sql = "alter table " + table + " add " + column + " " + type;
            }
            // Failures, such as adding a column that already exists, are printed and not rethrown,
            // so repeating a call only prints the error.
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
