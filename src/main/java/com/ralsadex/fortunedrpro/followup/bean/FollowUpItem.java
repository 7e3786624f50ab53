/*
 * One entry of a follow-up plan: name, interval amount, interval type index, date, record number,
 * checked flag and attached questionnaires.
 */
package com.ralsadex.fortunedrpro.followup.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人随访计划子项
 */
public class FollowUpItem implements Serializable {

	public String name;    // 名称
	public int intervalTime;        //间隔的时间
	public int intervalType;        // 间隔的类型
	public String date;        //随访日期
	public int num;    //随访记录标识符
	public boolean isChecked = true;
	/**
	 * null means no questionnaire; FollowUpAdapter treats an empty list the same way.
	 */
	public List<ReportBean> flupItemMp = null;    // 问卷信息

	/**
	 * 个人随访计划子项自定义JSon数据
	 */
	public JSONObject toJson() {

		// Only name, intervalTime and intervalType are written; date, num, isChecked and
		// flupItemMp are left out.
		JSONObject result = null;
		try {
			result = new JSONObject();
			// With org.json, putting a null value removes the key, so a null name is omitted.
			result.put("name", name);
			result.put("intervalTime", intervalTime);
			result.put("intervalType", intervalType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException the partly filled object is still returned.
		return result;
	}
}
