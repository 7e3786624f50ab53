/*
 * Maps each body_exam_item row to a BodyExam for BodyExamDbHelper.BodyExamQuery. Plain columns
 * such as _id and the two names are read as stored. The keyword, reason and suggestion columns are
 * decrypted through HelloCrypto with the helper's context, and each result goes through
 * ValidationUtils.sanitize. BodyExamDbHelper.listExams runs this mapper and then attaches
 * conditions to each exam by record id.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.database.Cursor;

import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.db.bean.BodyExam;
import com.ralsadex.mhs.phone.db.dao.BodyExamDbHelper.BodyExamItemTable;
import com.ralsadex.mhs.phone.hello.HelloCrypto;

class BodyExamItemMapper extends BodyExamDbHelper.BodyExamQuery<BodyExam> {

	final BodyExamDbHelper helper;

	BodyExamItemMapper(BodyExamDbHelper helper) {
		// helper.super() binds this query to the helper, whose context the decryption calls below
		// need.
		helper.super();
		this.helper = helper;
	}

	@Override
	protected BodyExam mapCursor(Cursor c) {
		return readExamItem(c);
	}
	
	protected BodyExam readExamItem(Cursor c) {
		BodyExam exam = new BodyExam();
		
		// A failure on any column is printed, and the partly filled BodyExam is returned, so the
		// fields after the failing column stay unset.
		try {
			exam.setRecordId(c.getLong(c.getColumnIndexOrThrow(BodyExamItemTable.COL_ID)));
			exam.setItemName(c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_NAME_ZH)));
			exam.setItemCode(c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_NAME_EN)));
			exam.setNormalRangeValue(c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_UNIT)));
			exam.setUnit(ValidationUtils.sanitize(c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_MEDICAL_EXPLANATION))));
			
			// Each encrypted value is decrypted first and then sanitized.
			exam.setKeyword(ValidationUtils.sanitize(HelloCrypto.getInstance().decryptString(helper.context, c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_KEY_WORD)))));
			// Columns ending in _h feed the Yin setters and those ending in _l feed the Yang
			// setters, the same pairing importLegacyData uses.
			exam.setKeywordYin(ValidationUtils.sanitize(HelloCrypto.getInstance().decryptString(helper.context, c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_KEY_WORD_H)))));
			exam.setKeywordYang(ValidationUtils.sanitize(HelloCrypto.getInstance().decryptString(helper.context, c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_KEY_WORD_L)))));			

			exam.setReason(ValidationUtils.sanitize(HelloCrypto.getInstance().decryptString(helper.context, c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_REASON)))));
			exam.setReasonYin(ValidationUtils.sanitize(HelloCrypto.getInstance().decryptString(helper.context, c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_REASON_H)))));
			exam.setReasonYang(ValidationUtils.sanitize(HelloCrypto.getInstance().decryptString(helper.context, c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_REASON_L)))));
			
			exam.setSuggestion(ValidationUtils.sanitize(HelloCrypto.getInstance().decryptString(helper.context, c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_SUGGEST)))));
			exam.setSuggestionYin(ValidationUtils.sanitize(HelloCrypto.getInstance().decryptString(helper.context, c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_SUGGEST_H)))));
			exam.setSuggestionYang(ValidationUtils.sanitize(HelloCrypto.getInstance().decryptString(helper.context, c.getString(c.getColumnIndexOrThrow(BodyExamItemTable.COL_SUGGEST_L)))));
			
			
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		return exam;
	}
}
