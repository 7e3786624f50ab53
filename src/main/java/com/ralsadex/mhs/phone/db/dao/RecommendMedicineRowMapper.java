/*
 * Maps each recommend_medicine row into an ExamReport for the queries run by
 * RecommendMedicineAdapter.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.ExamReport;

class RecommendMedicineRowMapper extends DbAdapter.DbRowQuery<ExamReport> {

	final RecommendMedicineAdapter adapter;

	RecommendMedicineRowMapper(RecommendMedicineAdapter adapter) {
		adapter.super();
		this.adapter = adapter;
	}

	@Override
	protected ExamReport mapCursor(Cursor c) {
		return readRecommend(c);
	}
	
	// columns are read by their position in the table
	protected ExamReport readRecommend(Cursor c) {
		ExamReport examReport = new ExamReport();
		
		// The indexes must match the column order that SELECT * returns, with illness type at 5
		// and the bitmap path at 6. With no try here, a bad read throws into DbRowQuery.query,
		// which prints it and keeps the rows mapped before.
		examReport._id = c.getLong(0);
		examReport.did = c.getLong(1);
		examReport.name = c.getString(2);
		examReport.approval_code = c.getString(3);
		examReport.company = c.getString(4);
		examReport.bitmap_path = c.getString(6);
		examReport.illness_type = c.getInt(5);
		
		return examReport;
	}
}
