package com.ralsadex.mhs.phone.db.dao;

/**
 * Maps part_symptom rows of one body part. The rows map as in AllSymptomsQuery.
 */
class PartSymptomQuery extends AllSymptomsQuery {
	PartSymptomQuery(DbHelper helper) {
		super(helper);
	}
}
