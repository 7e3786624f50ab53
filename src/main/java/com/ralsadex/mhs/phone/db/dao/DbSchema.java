/*
 * Holds the table names and the CREATE statements that DbHelper.onCreate runs, and the same names
 * that DbHelper formats into its queries. CreateSql builds each statement from TableName, so
 * renaming a table there changes both the table created and the table queried. Four indexes cover
 * part_symptom.part, disease.name, drug_genic.name and drug.did.
 */
package com.ralsadex.mhs.phone.db.dao;

public class DbSchema {
	public static class TableName {
		/**
		 * These fields are public and not final, so any code can reassign a name; queries read the
		 * current value each time they run.
		 */
		public static String drugTable = "drug";
		public static String drugGenicTable = "drug_genic";
		public static String partSymptomTable = "part_symptom";
		public static String recommendMedicineTable = "recommend_medicine";

		public static String diseaseTable = "disease";
		public static String regionTable = "region";

		public static String searchHistoryTable = "search_history";
	}

	public static class CreateSql {
		public static String createPartSymptomTable = "CREATE TABLE '" + TableName.partSymptomTable
				+ "' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'sid' INTEGER, 'symptom' TEXT, 'part' TEXT, 'sex' INTEGER)";

		public static String createDiseaseTable = "CREATE TABLE '" + TableName.diseaseTable
				+ "' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'did' INTEGER, 'name' TEXT, 'letter' CHAR)";

		public static String createDrugTable = "CREATE TABLE '" + TableName.drugTable
				+ "' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'did' INTEGER, 'genicid' INTEGER, 'vendor' TEXT, 'letter' CHAR)";
		
		public static String createDrugGenicTable = "CREATE TABLE '" + TableName.drugGenicTable
				+ "' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'genicid' INTEGER, 'name' TEXT, 'letter' CHAR)";
		
		public static String createSearchHistoryTable = "CREATE TABLE '" + TableName.searchHistoryTable
				+ "' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'text' TEXT)";

		public static String partSymptomIndex = "CREATE INDEX 'partssymptoms_part_asc' ON '"
				+ TableName.partSymptomTable + "' ('part' ASC)";
		public static String diseaseNameIndex = "CREATE INDEX 'diseases_name_asc' ON '"
				+ TableName.diseaseTable + "' ('name' ASC)";
		public static String drugNameIndex = "CREATE INDEX 'drug_name_asc' ON '"
				+ TableName.drugGenicTable + "' ('name' ASC)";
		/**
		 * Covers the drug.did equality used by findDrugKeyValues and findDrugDetail.
		 */
		public static String drugDidIndex = "CREATE INDEX 'drug_did_asc' ON '"
				+ TableName.drugTable + "' ('did' ASC)";
	}
}
