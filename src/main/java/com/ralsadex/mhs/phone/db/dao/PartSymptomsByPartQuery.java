package com.ralsadex.mhs.phone.db.dao;

/**
 * Maps part_symptom rows, queried part by part. The rows map as in AllSymptomsQuery.
 */
class PartSymptomsByPartQuery extends AllSymptomsQuery {
	PartSymptomsByPartQuery(DbHelper helper) {
		super(helper);
	}
}
