package com.ralsadex.mhs.phone.db.dao;

/**
 * Maps one page of disease rows found by name. The rows map as in DiseaseListQuery.
 */
class DiseasePageQuery extends DiseaseListQuery {
	DiseasePageQuery(DbHelper helper) {
		super(helper);
	}
}
