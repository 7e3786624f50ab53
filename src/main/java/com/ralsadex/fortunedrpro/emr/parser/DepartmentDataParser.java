/*
 * Parses a JSON array of departments into DrugRecord entries and declares two plain holders, each
 * with a title, count and order.
 */
package com.ralsadex.fortunedrpro.emr.parser;

import com.ralsadex.fortunedrpro.emr.EmrModels.DrugRecord;
import com.ralsadex.fortunedrpro.emr.model.Holder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室列表
 *
 */
public class DepartmentDataParser extends Holder {

	/**
	 * 解析 返回科室列表
	 *
	 */
	public static class DepartmentListParser {
		public DrugRecord[] departments;

		public void parseDepartments(String jsonData){
			try {
				// A malformed string leaves departments unchanged. Each element needs id, name,
				// hospitalName and deptName, and a failing one leaves its slot null or partly
				// filled.
				JSONArray array = new JSONArray(jsonData);
				if (array != null) {
					int len = array.length();
					departments = new DrugRecord[len];

					for (int i = 0; i < len; i++) {
						JSONObject object;
						try {
							object = array.getJSONObject(i);
							departments[i] = new DrugRecord();
							departments[i].id = object.getInt("id");
							departments[i].name = object.getString("name");
							departments[i].hospitalName = object.getString("hospitalName");
							departments[i].deptName = object.getString("deptName");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * count and order start at -1 and title starts empty until a caller sets them.
	 */
	public static class DepartmentSummary {
		public String title="";
		public Integer count = -1;
		public Integer order = -1;
	}

	public static class DepartmentInfo {
		public String title="";
		public Integer count = -1;
		public Integer order = -1;
	}
}
