package com.ralsadex.mhs.phone.db;

/**
 * DDL of the search history database (search_history.sqlite).
 */
class DbSchema {

	static final String CREATE_SEARCH_HISTORY_TABLE = "CREATE TABLE search_history ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT, key TEXT, date TEXT)";
}
