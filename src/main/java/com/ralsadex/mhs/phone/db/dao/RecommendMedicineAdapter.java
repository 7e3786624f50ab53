/*
 * Reads rows of the recommend_medicine table from the DbHelper database, filtered by a list of did
 * values or by illness type. Both queries share one RecommendMedicineRowMapper and lock on it, so
 * on one adapter they run one at a time.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.mhs.phone.db.bean.ExamReport;

import java.util.List;

public class RecommendMedicineAdapter extends DbAdapter {
	/**
	 * Used as the lock by both query methods as well as for mapping.
	 */
	DbRowQuery<ExamReport> recommendQuery = new RecommendMedicineRowMapper(this);
	
	public RecommendMedicineAdapter(Context context) {
		super(context);
	}
	
	/**
	 * 获取把所有id包含的药物信息
	 */
	public List<ExamReport> queryByIds(List<Long> didArray) {
		synchronized (recommendQuery) {
			String sqlFormat = "SELECT * FROM %s";
			
			// A null or empty list adds no WHERE clause, so every row comes back. Example: [4, 5]
			// gives WHERE did = 4 OR did = 5.
			if (didArray != null && didArray.size() > 0) {
				StringBuilder sqlBuilder = new StringBuilder(sqlFormat);
				sqlBuilder.append(" WHERE ");
				boolean first = true;
				
				for (long id : didArray) {
					if (!first) {
						sqlBuilder.append(" OR ");
					} else {
						first = false;
					}
					sqlBuilder.append("did").append(" = ").append(id);
				}
				sqlFormat = sqlBuilder.toString();
			}
			
			return recommendQuery.query(sqlFormat, "recommend_medicine");			
		}		
	}
	
	/**
	 * 按疾病类型获取药物信息，类型小于0时获取全部
	 */
	public List<ExamReport> queryByIllnessType(int illness_type) {
		synchronized (recommendQuery) {
			String sqlFormat = "SELECT * FROM %s";
			
			// A negative type leaves the filter off. Example: 2 gives SELECT * FROM
			// recommend_medicine WHERE illness_type = 2.
			if (illness_type >= 0) {
				StringBuilder sqlBuilder = new StringBuilder(sqlFormat);
				sqlBuilder.append(" WHERE ")
						.append("illness_type")
						.append(" = ")
						.append(illness_type);
				
				sqlFormat = sqlBuilder.toString();
			}
			
			return recommendQuery.query(sqlFormat, "recommend_medicine");			
		}		
	}

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new DbHelper(context);
	}
}
