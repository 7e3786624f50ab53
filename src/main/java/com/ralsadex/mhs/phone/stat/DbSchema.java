/*
 * Holds the SQL that LogDatabase runs when the database is created: a bclog table with an
 * autoincrement id and timestamped tag, action and message columns, plus an ascending index on the
 * timestamp.
 */
package com.ralsadex.mhs.phone.stat;

public class DbSchema {
	
	public static class Table {
		public static String tableName = "bclog";
	}
	
	public static class Statements {
		public static String createTableSql = "create table if not exists '" + Table.tableName + "' " +
				"('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"'ts' INTEGER, " +
				"'tag' TEXT, " +
				"'action' TEXT, " +
				"'msg' TEXT)";
		public static String createIndexSql = "create index if not exists 'bclog_ts_asc' ON '" + Table.tableName + "' ('ts' ASC)";
	}
}
