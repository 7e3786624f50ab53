/*
 * Reads drug rows joined to their genic rows from the DbHelper database, optionally filtered by
 * drug id, and maps each joined row through DeviceRowMapper.
 */
package com.ralsadex.mhs.phone.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.mhs.phone.db.bean.DrugDetail;

import java.util.List;

public class DeviceAdapter  extends DbAdapter {
	
	public DeviceAdapter(Context context) {
		super(context);
	}
	
	
	public List<DrugDetail> queryByDevices(List<Long> didArray) {
		
		DbRowQuery<DrugDetail> deviceQuery = new DeviceRowMapper(this);
		// The %1$s and %2$s slots are each used more than once and are filled with the drug and
		// genic table names at the query call. The LEFT JOIN keeps drugs that have no genic match.
		String sqlFormat = "SELECT * FROM %1$s LEFT JOIN %2$s ON %1$s.genicid = %2$s.genicid";
		
		// A null or empty list adds no WHERE clause, so every joined row comes back. Otherwise
		// each id becomes an OR term, so ids 3 and 9 give did = 3 OR did = 9, each prefixed by the
		// drug table name.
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
				sqlBuilder.append(DbSchema.TableName.drugTable).append(".did = ").append(id);
			}
			sqlFormat = sqlBuilder.toString();
		}
		
		return deviceQuery.query(sqlFormat, 
				DbSchema.TableName.drugTable, 
				DbSchema.TableName.drugGenicTable);
	}

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new DbHelper(context);
	}
}
