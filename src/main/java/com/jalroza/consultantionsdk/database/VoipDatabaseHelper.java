/*
 * Creates and migrates the SQLite file voip_ccp.db through SQLiteOpenHelper. The framework calls
 * onCreate on the first open, which builds nine tables. It calls onUpgrade when the stored version
 * is below 21, and onUpgrade then replays every schema step newer than the stored version. Each
 * create method assembles a CREATE TABLE IF NOT EXISTS statement from ImSchema constants, so it
 * leaves an existing table unchanged. addColumn and dropTables wrap single ALTER and DROP
 * statements and print failures instead of throwing them, so a migration continues past a column
 * that already exists. AbstractDatabase keeps one helper in dbHelper and opens the database
 * through it.
 */
package com.jalroza.consultantionsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class VoipDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Changing this file name makes the framework create a fresh, empty database instead of
	 * upgrading the existing file.
	 */
	public static final String DATABASE_NAME = "voip_ccp.db";
    /**
     * The framework compares this value with the version stored in the file. A lower stored number
     * runs onUpgrade with that number as oldVersion, so any new step in onUpgrade runs only after
     * this value is raised.
     */
    public static final int DATABASE_VERSION = 21;
    /**
     * These strings equal the matching ImSchema.GroupNewInfoColumns values, but changing one copy
     * does not change the other.
     */
    public static final String GROUP_TYPE = "groupType";
    public static final String CREATE_TIME = "createTime";
    public static final String UPDATE_TIME = "updateTime";
    public static final String STATUS = "status";
    public static final String VOIP_ACCOUNT = "voipAccount";
    public static final String USER_HEAD_PORTRAIT = "userHeadPortrait";
    public static final String USER_NAME = "userName";
    public static final String IDENTIFYING = "identifying";
    public static final String OWNER_ID = "ownerId";

    /**
     * SQL keywords for descending and ascending ORDER BY.
     */
    static final String SORT_DESC = "DESC";
    static final String SORT_ASC = "ASC";

    public VoipDatabaseHelper(Context context) {
		// The null CursorFactory selects the framework's default cursors. The file is opened not
		// here but on the first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only for a file without a stored version, so every table is built in its latest
		// form and onUpgrade is not called.
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		if (oldVersion == newVersion) {
			return;
		}

		// Each block tests oldVersion against the version that brought its change, so an old file
		// passes through every later block in order. For example, oldVersion 15 runs the <16, <17,
		// <18, <19 and <21 blocks and skips the 17-to-19 block and the else branch.
		if (oldVersion < 16) {
			addColumn(db, ImSchema.CONSULTATION_TABLE,
                    ImSchema.ConsultationColumns.CHANNEL_NAME, "TEXT", null);
		}

		// Only files at 17, 18 or 19 add group_head_list here. For older files, the blocks below
		// create both tables with the column already declared, and a file at 20 gets no change
		// from this block.
		if (oldVersion == 17 || oldVersion == 18 || oldVersion == 19) {
			try {
				addColumn(db, ImSchema.MESSAGE2_TABLE,
                        ImSchema.ConsultationSessionColumns.GROUP_HEAD_LIST, "TEXT", null);
				addColumn(db, ImSchema.CONSULTATION_INFO_TABLE,
                        ImSchema.ConsultationSessionColumns.GROUP_HEAD_LIST, "TEXT", null);
			} catch (Exception e) {

			}
		}

		// Builds im_bulletin and im_message2 for files from before version 17. IF NOT EXISTS
		// leaves an existing table untouched.
		if (oldVersion < 17) {
			createBulletinTable(db);
			createMessage2Table(db);
		}

		// Files below 18 get im_consultantion_info, im_group_message and im_group_new_info built
		// new, already containing memberId and authorization. That means only a file at exactly 18
		// takes the else branch and adds those two columns by ALTER TABLE.
		if (oldVersion < 18) {
			createConsultationInfoTable(db);
			createGroupMessageTable(db);
			createGroupNewInfoTable(db);
		} else if (oldVersion < 19) {
			StringBuilder sql1 = new StringBuilder();
			sql1.append("ALTER TABLE ");
			sql1.append(ImSchema.CONSULTATION_INFO_TABLE);
			sql1.append(" ADD ");
			sql1.append(ImSchema.ConsultationColumns.MEMBER_ID);
			// SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given.
			// DEFAULT 0 is what lets existing rows be filled.
			sql1.append(" INTEGER NOT NULL DEFAULT 0");
			// This execSQL is not wrapped the way addColumn is, so an error here leaves onUpgrade.
			// The framework runs onUpgrade inside a transaction, so that transaction is then
			// rolled back and the stored version stays unchanged.
			db.execSQL(sql1.toString());

			StringBuilder sql2 = new StringBuilder();
			sql2.append("ALTER TABLE ");
			sql2.append(ImSchema.CONSULTATION_INFO_TABLE);
			sql2.append(" ADD ");
			sql2.append(ImSchema.ConsultationColumns.AUTHORIZATION);
			sql2.append(" INTEGER NOT NULL DEFAULT 0");
			db.execSQL(sql2.toString());
		}

        // Applies to every file below 19, including 18, so im_consultantion gains memberId and
        // authorization independently of the im_consultantion_info branch above.
        if (oldVersion < 19) {
            StringBuilder sql1 = new StringBuilder();
            sql1.append("ALTER TABLE ");
            sql1.append(ImSchema.CONSULTATION_TABLE);
            sql1.append(" ADD ");
            sql1.append(ImSchema.ConsultationColumns.MEMBER_ID);
            sql1.append(" INTEGER NOT NULL DEFAULT 0");
            db.execSQL(sql1.toString());

            StringBuilder sql2 = new StringBuilder();
            sql2.append("ALTER TABLE ");
            sql2.append(ImSchema.CONSULTATION_TABLE);
            sql2.append(" ADD ");
            sql2.append(ImSchema.ConsultationColumns.AUTHORIZATION);
            sql2.append(" INTEGER NOT NULL DEFAULT 0");
            db.execSQL(sql2.toString());
        }

        // Adds memberName to both consultation tables for any file below 21. When a table created
        // above already has the column, addColumn prints and swallows the duplicate-column error.
        // For example, a version-15 file has just had im_consultantion_info built with memberName.
        if (oldVersion < 21) {
            try {
                addColumn(db, ImSchema.CONSULTATION_INFO_TABLE,
                        ImSchema.ConsultationColumns.MEMBER_NAME, "TEXT", null);
                addColumn(db, ImSchema.CONSULTATION_TABLE,
                        ImSchema.ConsultationColumns.MEMBER_NAME, "TEXT", null);
            } catch (Exception e) {

            }
        }
	}

	/**
	 * A single catch covers the whole sequence and discards the exception. If one create throws,
	 * the creates after it do not run.
	 */
	void createTables(SQLiteDatabase db) {
		try {
			createGroupInfoTable(db);
			createMessageTable(db);
			createMessage2Table(db);
			createGroupNoticeTable(db);
			createConsultationTable(db);
			createBulletinTable(db);

			createConsultationInfoTable(db);
			createGroupMessageTable(db);
			createGroupNewInfoTable(db);
		} catch (Exception e) {

		}
	}

	/**
	 * im_message keys rows by MSGID text, so inserting an existing id fails unless the caller
	 * chooses a replace or ignore conflict mode.
	 */
	private void createMessageTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ImSchema.MESSAGE_TABLE);
		sb.append(" ( ");
		sb.append(ImSchema.MessageColumns.MSG_ID);
		sb.append(" TEXT PRIMARY KEY , ");
		sb.append(ImSchema.MessageColumns.SESSION_ID).append(" TEXT NOT NULL, ");
		sb.append(ImSchema.MessageColumns.MSG_TYPE).append("  INTEGER NOT NULL, ");
		sb.append(ImSchema.MessageColumns.SENDER).append(" TEXT ,");
		sb.append(ImSchema.MessageColumns.IS_READ)
				.append("  INTEGER NOT NULL DEFAULT 0, ");
		sb.append(ImSchema.MessageColumns.IM_STATE).append("  INTEGER NOT NULL, ");
		sb.append(ImSchema.MessageColumns.CREATE_DATE).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.CUR_DATE).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.USER_DATA).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.MSG_CONTENT).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.FILE_URL).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.FILE_PATH).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.FILE_EXT).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.DURATION).append(" INTEGER , ");
		sb.append(ImSchema.MessageColumns.CONSULTATION_ID).append(" TEXT");
		sb.append(")");

		db.execSQL(sb.toString());
	}

	private void createMessage2Table(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ImSchema.MESSAGE2_TABLE);
		sb.append(" ( ");
		sb.append(ImSchema.MessageColumns.MSG_ID);
		sb.append(" TEXT PRIMARY KEY , ");
		sb.append(ImSchema.MessageColumns.SESSION_ID).append(" TEXT NOT NULL, ");
		sb.append(ImSchema.MessageColumns.MSG_TYPE).append("  INTEGER NOT NULL, ");
		sb.append(ImSchema.MessageColumns.SENDER).append(" TEXT ,");
		sb.append(ImSchema.MessageColumns.IS_READ)
				.append("  INTEGER NOT NULL DEFAULT 0, ");
		sb.append(ImSchema.MessageColumns.IM_STATE).append("  INTEGER NOT NULL, ");
		sb.append(ImSchema.MessageColumns.CREATE_DATE).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.CUR_DATE).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.USER_DATA).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.MSG_CONTENT).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.FILE_URL).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.FILE_PATH).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.FILE_EXT).append(" TEXT , ");
		// The display columns between FILEEXT and DURATION are written as literals, not ImSchema
		// constants. Changing a LatestMessageColumns value therefore does not rename them.
		sb.append("name TEXT , ");
		sb.append("friendUserId TEXT , ");
		sb.append("deptName TEXT , ");
		sb.append("hospitalName TEXT , ");
		sb.append("headPortrait TEXT , ");
		sb.append("recentMessage TEXT , ");
		sb.append("recentMessageTime TEXT , ");
		sb.append("VOIP TEXT , ");
		sb.append("group_head_list TEXT , ");
		// DURATION closes the list without a trailing comma, so a column added after it needs a
		// comma first.
		sb.append(ImSchema.MessageColumns.DURATION).append(" INTEGER ");
		sb.append(")");

		db.execSQL(sb.toString());
	}

	/**
	 * im_group_info takes its names from GroupInfoColumns and is keyed by GROUPID text. COUNT,
	 * PERMISSION and TYPE are INTEGER columns.
	 */
	private void createGroupInfoTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ImSchema.GROUP_INFO_TABLE);
		sb.append(" ( ");
		sb.append(ImSchema.GroupInfoColumns.GROUP_ID).append(" TEXT PRIMARY KEY , ");
		sb.append(ImSchema.GroupInfoColumns.NAME).append(" TEXT , ");
		sb.append(ImSchema.GroupInfoColumns.CREATE_DATE).append(" TEXT , ");
		sb.append(ImSchema.GroupInfoColumns.DECLARED).append(" TEXT , ");
		sb.append(ImSchema.GroupInfoColumns.OWNER).append(" TEXT , ");
		sb.append(ImSchema.GroupInfoColumns.COUNT).append(" INTEGER , ");
		sb.append(ImSchema.GroupInfoColumns.PERMISSION).append(" INTEGER , ");
		sb.append(ImSchema.GroupInfoColumns.TYPE).append(" INTEGER");
		sb.append(")");

		db.execSQL(sb.toString());
	}

	private void createBulletinTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ImSchema.BULLETIN_TABLE);
		sb.append(" ( ");
		// Bulletin rows follow the im_message layout, with an INTEGER OWNER column at the end.
		sb.append(ImSchema.BulletinColumns.MSG_ID).append(" TEXT PRIMARY KEY , ");
		sb.append(ImSchema.BulletinColumns.SESSION_ID).append(" TEXT NOT NULL, ");
		sb.append(ImSchema.BulletinColumns.MSG_TYPE).append("  INTEGER NOT NULL, ");
		sb.append(ImSchema.BulletinColumns.SENDER).append(" TEXT ,");
		sb.append(ImSchema.BulletinColumns.IS_READ).append("  INTEGER NOT NULL DEFAULT 0, ");
		sb.append(ImSchema.BulletinColumns.IM_STATE).append("  INTEGER NOT NULL, ");
		sb.append(ImSchema.BulletinColumns.CREATE_DATE).append(" TEXT , ");
		sb.append(ImSchema.BulletinColumns.CUR_DATE).append(" TEXT , ");
		sb.append(ImSchema.BulletinColumns.USER_DATA).append(" TEXT , ");
		sb.append(ImSchema.BulletinColumns.MSG_CONTENT).append(" TEXT , ");
		sb.append(ImSchema.BulletinColumns.FILE_URL).append(" TEXT , ");
		sb.append(ImSchema.BulletinColumns.FILE_PATH).append(" TEXT , ");
		sb.append(ImSchema.BulletinColumns.FILE_EXT).append(" TEXT , ");
		sb.append(ImSchema.BulletinColumns.DURATION).append(" INTEGER , ");
		sb.append(ImSchema.BulletinColumns.CONSULTATION_ID).append(" TEXT, ");
		sb.append(ImSchema.BulletinColumns.OWNER).append(" INTEGER");
		sb.append(")");

		db.execSQL(sb.toString());
	}

	private void createGroupNoticeTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ImSchema.GROUP_NOTICE_TABLE);
		sb.append(" (");
		// AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
		// row is deleted.
		sb.append(ImSchema.GroupNoticeColumns.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append(ImSchema.GroupNoticeColumns.VERIFY_MSG).append(" TEXT , ");
		sb.append(ImSchema.GroupNoticeColumns.STATE).append(" INTEGER , ");
		sb.append(ImSchema.GroupNoticeColumns.MSG_TYPE).append(" INTEGER , ");
		sb.append(ImSchema.GroupNoticeColumns.GROUP_ID).append(" TEXT , ");
		sb.append(ImSchema.GroupNoticeColumns.CUR_DATE).append(" TEXT , ");
		sb.append(ImSchema.GroupNoticeColumns.WHO).append(" TEXT , ");
		sb.append(ImSchema.GroupNoticeColumns.IS_READ).append(" INTEGER");
		sb.append(")");
		db.execSQL(sb.toString());
	}

	/**
	 * A fresh file gets im_consultantion with every column that onUpgrade adds separately, so new
	 * and upgraded files end with the same column names.
	 */
	private void createConsultationTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ImSchema.CONSULTATION_TABLE);
		sb.append(" ( ");
		// In SQLite an INTEGER PRIMARY KEY aliases the rowid. Inserting an existing id fails, and
		// omitting it assigns the next rowid.
		sb.append(ImSchema.ConsultationColumns.ID).append(" INTEGER PRIMARY KEY , ");
		sb.append(ImSchema.ConsultationColumns.USER_ID).append(" INTEGER , ");
		sb.append(ImSchema.ConsultationColumns.NICK_NAME).append(" TEXT , ");
		sb.append(ImSchema.ConsultationColumns.DOCTOR_ID).append(" INTEGER , ");
		sb.append(ImSchema.ConsultationColumns.QUESTION).append(" TEXT , ");
		sb.append(ImSchema.ConsultationColumns.SEX).append(" INTEGER , ");
		sb.append(ImSchema.ConsultationColumns.AGE).append(" INTEGER , ");
		sb.append(ImSchema.ConsultationColumns.DEPT_ID).append(" INTEGER , ");
		sb.append(ImSchema.ConsultationColumns.IMAGE).append(" TEXT , ");
		sb.append(ImSchema.ConsultationColumns.CREATOR_ID).append(" INTEGER , ");
		sb.append(ImSchema.ConsultationColumns.CREATE_TIME).append(" TEXT , ");
		sb.append(ImSchema.ConsultationColumns.UPDATER_ID).append(" INTEGER , ");
		sb.append(ImSchema.ConsultationColumns.UPDATE_TIME).append(" TEXT , ");
		sb.append(ImSchema.ConsultationColumns.STATUS).append(" INTEGER , ");
		sb.append(ImSchema.ConsultationColumns.OTHER_VOIP_ACCOUNT).append(" TEXT ,");
		sb.append(ImSchema.ConsultationColumns.USER_HEAD_PORTRAIT).append(" TEXT ,");
		sb.append(ImSchema.ConsultationColumns.DOCTOR_NAME).append(" TEXT ,");
		sb.append(ImSchema.ConsultationColumns.DOCTOR_HEAD_PORTRAIT).append(" TEXT ,");
		sb.append(ImSchema.ConsultationColumns.DEPT_NAME).append(" TEXT ,");
		sb.append(ImSchema.ConsultationColumns.IDENTIFYING).append(" INTEGER ,");
		sb.append(ImSchema.ConsultationColumns.HAVE_REPLIED).append(" INTEGER , ");
		sb.append(ImSchema.ConsultationColumns.UNREAD_COUNT).append(" INTEGER , ");
		sb.append(ImSchema.ConsultationColumns.RECENT_MESSAGE).append(" TEXT , ");
		sb.append(ImSchema.ConsultationColumns.OWNER_ID).append(" INTEGER , ");
		// From here on, each column's separating comma is appended before it, so the list never
		// ends in a comma before the closing parenthesis.
		sb.append(ImSchema.ConsultationColumns.RECENT_MESSAGE_TIME).append(" TEXT");
		sb.append(",");
		sb.append(ImSchema.ConsultationColumns.CHANNEL_NAME).append(" TEXT");
        sb.append(",");
        sb.append(ImSchema.ConsultationColumns.MEMBER_ID).append(" INTEGER");
        sb.append(",");
        sb.append(ImSchema.ConsultationColumns.MEMBER_NAME).append(" TEXT");
        sb.append(",");
        sb.append(ImSchema.ConsultationColumns.AUTHORIZATION).append(" INTEGER");
		sb.append(")");
		db.execSQL(sb.toString());
	}

	/**
	 * im_consultantion_info repeats the im_consultantion layout. It adds SESSIONID, groupId,
	 * groupType, consultationId and group_head_list, and it has no haveReplied or channel_name
	 * column.
	 */
	private void createConsultationInfoTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ImSchema.CONSULTATION_INFO_TABLE);
		sb.append(" ( ");
		sb.append(ImSchema.ConsultationSessionColumns.ID).append(" INTEGER PRIMARY KEY , ");
		sb.append(ImSchema.ConsultationSessionColumns.USER_ID).append(" INTEGER , ");
        // The session column is named through SessionInfoColumns as SESSIONID and must always be
        // set. SQLite matches identifiers case-insensitively, so
        // ConsultationSessionColumns.SESSION_ID ("sessionId") also reaches it.
        sb.append(ImSchema.SessionInfoColumns.SESSION_ID).append(" TEXT NOT NULL, ");
        sb.append(ImSchema.ConsultationSessionColumns.NICK_NAME).append(" TEXT , ");
        sb.append(ImSchema.ConsultationSessionColumns.DOCTOR_ID).append(" INTEGER , ");
        sb.append(ImSchema.ConsultationSessionColumns.QUESTION).append(" TEXT , ");
        sb.append(ImSchema.ConsultationSessionColumns.SEX).append(" INTEGER , ");
        sb.append(ImSchema.ConsultationSessionColumns.AGE).append(" INTEGER , ");
        sb.append(ImSchema.ConsultationSessionColumns.DEPT_ID).append(" INTEGER , ");
        sb.append(ImSchema.ConsultationSessionColumns.IMAGE).append(" TEXT , ");
        sb.append(ImSchema.ConsultationSessionColumns.CREATOR_ID).append(" INTEGER , ");
        sb.append(ImSchema.ConsultationSessionColumns.CREATE_TIME).append(" TEXT , ");
        sb.append(ImSchema.ConsultationSessionColumns.UPDATER_ID).append(" INTEGER , ");
        sb.append(ImSchema.ConsultationSessionColumns.UPDATE_TIME).append(" TEXT , ");
        sb.append(ImSchema.ConsultationSessionColumns.STATUS).append(" INTEGER , ");
        sb.append(ImSchema.ConsultationSessionColumns.OTHER_VOIP_ACCOUNT).append(" TEXT ,");
        sb.append(ImSchema.ConsultationSessionColumns.USER_HEAD_PORTRAIT).append(" TEXT ,");
        sb.append(ImSchema.ConsultationSessionColumns.DOCTOR_NAME).append(" TEXT ,");
        sb.append(ImSchema.ConsultationSessionColumns.DOCTOR_HEAD_PORTRAIT).append(" TEXT ,");
        sb.append(ImSchema.ConsultationSessionColumns.DEPT_NAME).append(" TEXT ,");
        sb.append(ImSchema.ConsultationSessionColumns.IDENTIFYING).append(" INTEGER ,");
        sb.append(ImSchema.ConsultationSessionColumns.GROUP_ID).append(" INTEGER , ");
        sb.append(ImSchema.ConsultationSessionColumns.UNREAD_COUNT).append(" INTEGER , ");
        sb.append(ImSchema.ConsultationSessionColumns.RECENT_MESSAGE).append(" TEXT , ");
        sb.append(ImSchema.ConsultationSessionColumns.OWNER_ID).append(" INTEGER , ");
        sb.append(ImSchema.ConsultationSessionColumns.RECENT_MESSAGE_TIME).append(" TEXT");
        sb.append(",");
        sb.append(ImSchema.ConsultationSessionColumns.GROUP_TYPE).append(" TEXT");
        sb.append(",");
        sb.append(ImSchema.ConsultationSessionColumns.CONSULTATION_ID).append(" TEXT");
        sb.append(", ");
        sb.append(ImSchema.ConsultationSessionColumns.GROUP_HEAD_LIST).append(" TEXT");
        sb.append(", ");
        sb.append(ImSchema.ConsultationSessionColumns.MEMBER_ID).append(" INTEGER");
        sb.append(",");
        sb.append(ImSchema.ConsultationSessionColumns.MEMBER_NAME).append(" TEXT");
        sb.append(",");
        sb.append(ImSchema.ConsultationSessionColumns.AUTHORIZATION).append(" INTEGER");
		sb.append(")");
		db.execSQL(sb.toString());
	}

	/**
	 * im_group_message adds GROUP_TYPE (INTEGER NOT NULL, no default), GROUP_ID and a TEXT ownerId
	 * to the im_message layout. Every insert must therefore supply a group type.
	 */
	private void createGroupMessageTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ImSchema.GROUP_MESSAGE_TABLE);
		sb.append(" ( ");
		sb.append(ImSchema.MessageColumns.MSG_ID).append(" TEXT PRIMARY KEY , ");
		sb.append(ImSchema.MessageColumns.SESSION_ID).append(" TEXT NOT NULL, ");
		sb.append(ImSchema.MessageColumns.MSG_TYPE).append("  INTEGER NOT NULL, ");
		sb.append(ImSchema.MessageColumns.GROUP_TYPE).append("  INTEGER NOT NULL, ");
		sb.append(ImSchema.MessageColumns.SENDER).append(" TEXT ,");
		sb.append(ImSchema.MessageColumns.GROUP_ID).append(" TEXT ,");
		sb.append(ImSchema.MessageColumns.IS_READ).append("  INTEGER NOT NULL DEFAULT 0, ");
		sb.append(ImSchema.MessageColumns.IM_STATE).append("  INTEGER NOT NULL, ");
		sb.append(ImSchema.MessageColumns.CREATE_DATE).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.CUR_DATE).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.USER_DATA).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.MSG_CONTENT).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.FILE_URL).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.FILE_PATH).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.FILE_EXT).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.DURATION).append(" INTEGER , ");
		sb.append(ImSchema.MessageColumns.OWNER_ID).append(" TEXT , ");
		sb.append(ImSchema.MessageColumns.CONSULTATION_ID).append(" TEXT");
		sb.append(")");

		db.execSQL(sb.toString());
	}

	/**
	 * id is the INTEGER primary key. groupId, friendUserId and ownerId are TEXT in this table.
	 */
	private void createGroupNewInfoTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(ImSchema.GROUP_NEW_INFO_TABLE);
		sb.append(" ( ");
		sb.append(ImSchema.GroupNewInfoColumns.ID).append(" INTEGER PRIMARY KEY , ");
        sb.append(ImSchema.GroupNewInfoColumns.USER_ID).append(" INTEGER , ");
        sb.append(ImSchema.GroupNewInfoColumns.NICK_NAME).append(" TEXT , ");
        sb.append(ImSchema.GroupNewInfoColumns.FRIEND_USER_ID).append(" TEXT , ");
        sb.append(ImSchema.GroupNewInfoColumns.DEPT_NAME).append(" TEXT , ");
        sb.append(ImSchema.GroupNewInfoColumns.SEX).append(" INTEGER , ");
		sb.append(ImSchema.GroupNewInfoColumns.AGE).append(" INTEGER , ");
		sb.append(ImSchema.GroupNewInfoColumns.HOSPITAL_NAME).append(" TEXT , ");
        sb.append(ImSchema.GroupNewInfoColumns.DOCTOR_JOB).append(" TEXT , ");
		sb.append(ImSchema.GroupNewInfoColumns.CREATE_TIME).append(" TEXT , ");
		sb.append(ImSchema.GroupNewInfoColumns.UPDATE_TIME).append(" TEXT , ");
		sb.append(ImSchema.GroupNewInfoColumns.STATUS).append(" INTEGER , ");
		sb.append(ImSchema.GroupNewInfoColumns.VOIP_ACCOUNT).append(" TEXT ,");
        sb.append(ImSchema.GroupNewInfoColumns.USER_HEAD_PORTRAIT).append(" TEXT ,");
        sb.append(ImSchema.GroupNewInfoColumns.USER_NAME).append(" TEXT ,");
		sb.append(ImSchema.GroupNewInfoColumns.IDENTIFYING).append(" INTEGER ,");
        sb.append(ImSchema.GroupNewInfoColumns.GROUP_ID).append(" TEXT , ");
		sb.append(ImSchema.GroupNewInfoColumns.OWNER_ID).append(" TEXT");
		sb.append(") ");
		db.execSQL(sb.toString());
	}

	/**
	 * Issues one DROP TABLE IF EXISTS per name, reusing a single buffer in which i marks the end
	 * of the fixed prefix. For example, {"a","b"} runs "DROP TABLE IF EXISTS a" and then "DROP
	 * TABLE IF EXISTS b". The loop returns once k reaches the array length, so an empty array runs
	 * nothing.
	 */
	void dropTables(SQLiteDatabase db, String[] tableNames) {
		StringBuffer sb = new StringBuffer();
		sb.append("DROP TABLE IF EXISTS ");
		int i = sb.length();
		int j = tableNames.length;
		for (int k = 0;; k++) {
			if (k >= j)
				return;
			String str = tableNames[k];
			try {
				sb.append(str);
				db.execSQL(sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Truncation sits in finally so that, even after a failing execSQL, the next
				// statement starts from the bare prefix and holds only one name.
				sb.delete(i, sb.length());
			}
		}
	}

	/**
	 * Builds an ALTER TABLE ADD statement, adding a default clause only for a non-null, non-empty
	 * defValue. For example, ("t","c","INTEGER","0") gives "alter table t add c INTEGER default
	 * 0", while null gives "alter table t add c INTEGER". Every call in onUpgrade passes null.
	 */
	void addColumn(SQLiteDatabase db, String tableName, String columnName, String type, String defValue) {
		try {
			String str = null;
			if (defValue != null && !defValue.equals("")) {
				str = "alter table " + tableName + " add " + columnName + " " + type + " default " + defValue;
			} else {
				str = "alter table " + tableName + " add " + columnName + " " + type;
			}
			// Errors, including adding a column that already exists, are printed and swallowed.
			// This is why onUpgrade can call this on tables that may already have the column.
			db.execSQL(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
