/*
 * Defines the names and create statements for a two-table SQLite cache: one table of message rows
 * and one of raw push payloads keyed by a push id. Each SQL string is built by joining the name
 * constants, so renaming a column constant also changes the schema that gets created. PushDbHelper
 * runs these strings, and the mappers read columns back by the same constants.
 */
package com.ralsadex.mhs.phone.db.cache;

public class DbSchema {
    // TableNames
    public static class TableNames {
    	public static final String TABLE_MESSAGE = "message";
    	public static final String TABLE_ORIDATA = "oridata";
    }
    
    // MessageColumns
    public static class MessageColumns {
    	public static final String TIME = "time";
    	public static final String TYPE = "type"; 
    	public static final String UID = "uid";
    	public static final String MID = "mid";
    	public static final String MSG = "msg";
    	public static final String EXTRA_DATA = "extraData";
    	public static final String STATUS = "status";
    }
    
    // OridataColums
    public static class OridataColumns {
        public static final String PUSH_ID = "pushId";
        public static final String PUSH_DATA = "pushData";
    }
    
    // SQL Statements
    public static class SqlStatements {
        /**
         * The "_id" key matches BaseColumns._ID, which MessageMapper reads. IF NOT EXISTS lets
         * this statement run again on an existing database without error or change.
         */
        public static String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS '" + TableNames.TABLE_MESSAGE + "' ("
        		+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " 
        		+ "'" + MessageColumns.TIME + "' INTEGER, " 
        		+ "'" + MessageColumns.TYPE + "' INTEGER, " 
        		+ "'" + MessageColumns.UID + "' INTEGER, " 
        		+ "'" + MessageColumns.MID + "' INTEGER, " 
        		+ "'" + MessageColumns.MSG + "' TEXT, " 
        		+ "'" + MessageColumns.EXTRA_DATA + "' TEXT, "
        		+ "'" + MessageColumns.STATUS + "' INTEGER" 
        		+ ")";
        /**
         * The descending time index serves the "order by time desc" lookup in
         * PushMessageDb.queryMessagesByUid.
         */
        public static String CREATE_MESSAGE_INDEX = "CREATE INDEX IF NOT EXISTS 'message_time_desc' ON '" + TableNames.TABLE_MESSAGE + "' ('" + MessageColumns.TIME + "' DESC)";
        
        /**
         * pushId is declared INTEGER here, but OridataRecord holds it as a String, which
         * OridataMapper fills through getString.
         */
        public static String CREATE_ORIDATA_TABLE = "CREATE TABLE IF NOT EXISTS '" + TableNames.TABLE_ORIDATA + "' ("
        	+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        	+ "'" + OridataColumns.PUSH_ID + "' INTEGER, "
        	+ "'" + OridataColumns.PUSH_DATA + "' TEXT"
        	+ " )";
        public static String CREATE_ORIDATA_INDEX = "CREATE INDEX IF NOT EXISTS 'oridata_pushId_desc' ON '" + TableNames.TABLE_ORIDATA + "' ('" + OridataColumns.PUSH_ID + "' DESC)";
       
    }
}
