/*
 * Turns each body_exam_condition row into a BodyExam.Condition for BodyExamDbHelper.BodyExamQuery,
 * whose query loop calls mapCursor once per row.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.BodyExam;
import com.ralsadex.mhs.phone.db.dao.BodyExamDbHelper.BodyExamConditionTable;

class BodyExamConditionMapper extends BodyExamDbHelper.BodyExamQuery<BodyExam.Condition> {

	final BodyExamDbHelper helper;

	BodyExamConditionMapper(BodyExamDbHelper helper) {
		// helper.super() is needed because BodyExamQuery is an inner class of BodyExamDbHelper,
		// and its query method uses that helper's database.
		helper.super();
		this.helper = helper;
	}

	@Override
	protected BodyExam.Condition mapCursor(Cursor c) {
		return readCondition(c);
	}
	
	protected BodyExam.Condition readCondition(Cursor c) {
		BodyExam.Condition item = new BodyExam.Condition();
		
		// A failure reading any column is printed, and the partly filled Condition is still
		// returned, so each row still yields one object.
		try {
			item.setConditionId(c.getLong(c.getColumnIndexOrThrow(BodyExamConditionTable.COL_ID)));
			// The exam item id is stored through setSortOrder, and listExams matches that value
			// against each exam's record id.
			item.setSortOrder(c.getLong(c.getColumnIndexOrThrow(BodyExamConditionTable.COL_EXAM_ITEM_ID)));
			item.setSexLimit(c.getString(c.getColumnIndexOrThrow(BodyExamConditionTable.COL_SEX)));			
			item.setAgeRange(c.getString(c.getColumnIndexOrThrow(BodyExamConditionTable.COL_AGE_RANGE)));
			item.setNormalValue(c.getString(c.getColumnIndexOrThrow(BodyExamConditionTable.COL_VALUE_RANGE)));

		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		return item;
	}
}
