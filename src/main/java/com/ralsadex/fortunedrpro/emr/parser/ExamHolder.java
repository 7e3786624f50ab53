/*
 * Parses a top-level JSON array of checkup results into CheckupItem objects. ExamParser.parse
 * fills items with patient, relation and item ids, a string value, an integer result and a
 * formatted createTime, and marks fully read items with sync 1.
 */
package com.ralsadex.fortunedrpro.emr.parser;

import com.ralsadex.fortunedrpro.emr.model.CheckupItem;
import com.ralsadex.fortunedrpro.emr.model.Holder;
import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamHolder extends Holder {
	
	public static class ExamParser {
		
		public CheckupItem[] items;
		
		public void parse(String content) {
			
			try {
				JSONArray array = new JSONArray(content);
				if (array != null) {
					int len = array.length();
					// Allocated to the array length before the loop, so an element that is not an
					// object leaves null in its slot; text that is not an array leaves items
					// unchanged.
					items = new CheckupItem[len];
					for (int i = 0; i < len; i++) {
						JSONObject item;
						try {
							item = array.getJSONObject(i);
							items[i] = new CheckupItem();
							items[i].patientId = item.getInt("patientId");
							items[i].relationId = item.getInt("relationId");
							items[i].itemId = item.getInt("itemId");
							items[i].value = item.getString("value");
							items[i].result = item.getInt("result");
							items[i].sync = 1;
							try {
								long time = item.getLong("createTime");
								// createTime is epoch milliseconds; a missing or bad value only
								// leaves createDate unset, and the rest of the item stays.
								items[i].createDate = DateFormats.dateFormat.format(new Date(time));
							}
							catch (Exception e) {
								
								e.printStackTrace();
							}
						}
						catch (JSONException e) {
							
							e.printStackTrace();
						}
					}
				}
			}
			catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}

}
