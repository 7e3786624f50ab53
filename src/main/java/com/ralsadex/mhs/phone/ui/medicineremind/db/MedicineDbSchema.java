/*
 * Holds the names and SQL for the local medicine reminder store: table and column constants for a
 * remind table and a medicine cache table, and CREATE TABLE statements built by concatenating
 * those constants, so renaming a constant changes the generated SQL. INSERT_SEQUENCE_SQL writes a
 * row into SQLite's sqlite_sequence table. SQLite creates that table only once a table declared
 * with AUTOINCREMENT exists, so the insert has to run after CREATE_MEDICINE_TABLE. With the seed
 * 1000000, the next automatically assigned medicine _id is 1000001.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

/**
 * 描述 : 服药提醒数据库结构定义<br>
 */
public class MedicineDbSchema {
    /**
     * SYNC_COLUMN is shared by both CREATE statements, while MedicineRemindTable and MedicineTable
     * give each table's name and columns. In the remind table, drug id, frequency, dosage and
     * remind time are TEXT, state and seen are INTEGER, and server id, user id and illness type
     * default to -1 when an insert omits them. In the medicine table, the drug, server, user,
     * patient and illness ids all default to -1, the same value as Medicine.VALUE_UNSET.
     */
    public static class DbConstants {

    	/**数据同步状态列名*/
        public static final String SYNC_COLUMN = "sync";
        
        /**
         * 服药提醒设置表中的数据列名定义
         */
        public static class MedicineRemindTable {

            /**表名称 remind*/
            public static final String TABLE_NAME = "medicine_remind";

            /** remind 列表中的ID列名 <code>int</code>. */
            public static final String COLUMN_ID = "_id";

            /** 提醒对应的药品ID*/
            public static final String COLUMN_DRUG_ID = "drug_id";

            /**  提醒周期 */
            public static final String COLUMN_FREQUENCY = "frequency";

            /** 用药剂量 */
            public static final String COLUMN_DOSAGE = "dosage";

            /** 提醒时间 */
            public static final String COLUMN_REMIND_TIME = "remind_time";

            /** remind 表状态列名 */
            public static final String COLUMN_STATE = "state";

            /** remind 提醒通知是否已经被查看 */
            public static final String COLUMN_SEEN = "seen";

            /** server 数据库中的ID值. */
            public static final String COLUMN_SERVER_ID = "server_id";

            /** 用户ID值. */
            public static final String COLUMN_USER_ID = "user_id";
            
            /** patient id 患者唯一标记值*/
            public static final String COLUMN_PATIENT_ID = "patient_id";
            
            /** 慢病类型 <code>int</code>*/
            public static final String COLUMN_ILLNESS_TYPE = "illness_type";
        }

        /**
         * 服药缓存数据表
         */
        public static class MedicineTable {
            /** medicine 表名. */
            public static final String TABLE_NAME = "medicine";

            /** drugs 列表中的ID列名 . */
            public static final String COLUMN_ID = "_id";

            /** 药品标记ID<code>int</code> . */
            public static final String COLUMN_DRUG_ID = "drug_id";

            /** server 数据库中的ID值. */
            public static final String COLUMN_SERVER_ID = "server_id";
            
            /** 用户ID值. */
            public static final String COLUMN_USER_ID = "user_id";

            /** 患者ID值. */
            public static final String COLUMN_PATIENT_ID = "patient_id";

            /** 用于服药提醒的疾病类型 */
            public static final String COLUMN_ILLNESS_TYPE = "illness_type";

            /** medicine 药品名称. */
            public static final String COLUMN_DRUG_NAME = "drug_name";
            
            /** 药品图标路径*/
            public static final String COLUMN_DRUG_BITMAP_PATH = "drug_bitmap_path";

            /** medicine 药品批准文号,如国药准字. */
            public static final String COLUMN_DRUG_NUMBER = "drug_number";

            /** medicine 药品的生产商名称. */
            public static final String COLUMN_DRUG_PRODUCER = "drug_producer";

            /**
             * medicine 表ID值的起始点定义<br>
             */
            public static final int SEQUENCE_START_VALUE = 1000000;
        }

    }

    /**
     * 数据库中的表、索引及视图对象的创建SQL语句定义操作<br>
     */
    public static class SqlStatements {

        /**
         * 药品提醒表的创建SQL语句<br>
         */
        public static final String CREATE_MEDICINE_REMIND_TABLE = "CREATE TABLE '" + DbConstants.MedicineRemindTable.TABLE_NAME + "' ("
                + DbConstants.MedicineRemindTable.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + DbConstants.MedicineRemindTable.COLUMN_DRUG_ID
                + " TEXT, " + DbConstants.MedicineRemindTable.COLUMN_FREQUENCY + " TEXT, " + DbConstants.MedicineRemindTable.COLUMN_DOSAGE + " TEXT, " + DbConstants.MedicineRemindTable.COLUMN_REMIND_TIME + " TEXT," + DbConstants.MedicineRemindTable.COLUMN_STATE + " INTEGER, " + DbConstants.MedicineRemindTable.COLUMN_SEEN + " INTEGER, " + DbConstants.MedicineRemindTable.COLUMN_SERVER_ID + " INT DEFAULT -1, " + DbConstants.MedicineRemindTable.COLUMN_USER_ID + " INT DEFAULT -1, "+DbConstants.SYNC_COLUMN+" INTEGER, "
                + DbConstants.MedicineRemindTable.COLUMN_ILLNESS_TYPE + " INT DEFAULT -1)";
        
        
        /**
         * 药品缓存表的创建SQL语句
         */
        public static final String CREATE_MEDICINE_TABLE = "CREATE TABLE '" + DbConstants.MedicineTable.TABLE_NAME + "' ("
                + DbConstants.MedicineTable.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + DbConstants.MedicineTable.COLUMN_DRUG_ID
                + " INT DEFAULT -1, " + DbConstants.MedicineTable.COLUMN_SERVER_ID + " INT DEFAULT -1, " + DbConstants.MedicineTable.COLUMN_USER_ID
                + " INT DEFAULT -1, " + DbConstants.MedicineTable.COLUMN_PATIENT_ID + " INT DEFAULT -1, " + DbConstants.MedicineTable.COLUMN_ILLNESS_TYPE
                + " INT DEFAULT -1, " + DbConstants.MedicineTable.COLUMN_DRUG_NAME + " TEXT, "+DbConstants.MedicineTable.COLUMN_DRUG_BITMAP_PATH+" TEXT, " + DbConstants.MedicineTable.COLUMN_DRUG_NUMBER + " TEXT, "
                + DbConstants.MedicineTable.COLUMN_DRUG_PRODUCER + " TEXT, " + DbConstants.SYNC_COLUMN + " INTEGER)";
        
        /**
         * 对应表中的ID参考初始值<br>
         */
        public static final String INSERT_SEQUENCE_SQL = "INSERT INTO sqlite_sequence (name, seq) VALUES ('"
                + DbConstants.MedicineTable.TABLE_NAME + "', " + DbConstants.MedicineTable.SEQUENCE_START_VALUE + ")";
    }

}
