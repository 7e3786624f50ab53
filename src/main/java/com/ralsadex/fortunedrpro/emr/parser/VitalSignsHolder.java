/*
 * Parses three server JSON arrays of a patient's measurements, one per VitalSigns method. parseBmi
 * fills bmis with height, weight and bmi, parseBloodSugar fills bloodSugars, and
 * parseBloodPressure fills bloodPressures with sbp and dbp. The methods are independent, can be
 * called in any order, and each replaces only its own field. All three follow one pattern:
 * allocate by array length, build each record, set sync 1 once its fields parse, then format
 * createTime.
 */
package com.ralsadex.fortunedrpro.emr.parser;

import com.ralsadex.fortunedrpro.emr.EmrModels.BloodPressure;
import com.ralsadex.fortunedrpro.emr.EmrModels.ChkupItem;
import com.ralsadex.fortunedrpro.emr.EmrModels.VitalSign;
import com.ralsadex.fortunedrpro.emr.model.Holder;
import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VitalSignsHolder extends Holder {
	
	public VitalSigns vitals;
	
	public static class VitalSigns {
		
		/**
		 * Each array stays null until its parse method reads a top-level array.
		 */
		public BloodPressure[] bmis;
		public VitalSign[] bloodSugars;
		public ChkupItem[] bloodPressures;
		
		public void parseBmi(String content) {
			
			JSONArray array;
			try {
				array = new JSONArray(content);
				int len = array.length();
				bmis = new BloodPressure[len];
				for (int i = 0; i < len; i++) {
					JSONObject object;
					try {
						object = array.getJSONObject(i);
						bmis[i] = new BloodPressure();
						bmis[i].patientId = object.getInt("patientId");
						// The id key becomes serverId. getInt truncates height, so 175.5 becomes
						// 175, while weight and bmi are doubles narrowed to float.
						bmis[i].serverId = object.getInt("id");
						bmis[i].height = object.getInt("height");
						bmis[i].weight = (float)object.getDouble("weight");
						bmis[i].bmi = (float)object.getDouble("bmi");
						bmis[i].sync = 1;
						try {
							long time = object.getLong("createTime");
							bmis[i].createDate = DateFormats.dateFormat.format(new Date(time));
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
			catch (JSONException e) {
				
				// Text that is not a JSON array leaves bmis as it was.
				e.printStackTrace();
			}
		}
		
		public void parseBloodSugar(String content) {
			
			JSONArray array;
			try {
				array = new JSONArray(content);
				int len = array.length();
				bloodSugars = new VitalSign[len];
				for (int i = 0; i < len; i++) {
					JSONObject obj;
					try {
						obj = array.getJSONObject(i);
						bloodSugars[i] = new VitalSign();
						bloodSugars[i].patientId = obj.getInt("patientId");
						bloodSugars[i].serverId = obj.getInt("id");
						// bloodSugar is narrowed from double to float; a missing key leaves the
						// record in its slot with the earlier fields set but without sync 1.
						bloodSugars[i].bloodSugar = (float) obj.getDouble("bloodSugar");
						bloodSugars[i].sync = 1;
						try {
							long time = obj.getLong("createTime");
							// A failure in this step leaves only createDate at its default; the
							// record is kept.
							bloodSugars[i].createDate = DateFormats.dateFormat.format(new Date(time));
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
			catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		
		public void parseBloodPressure(String content) {
			
			JSONArray array;
			try {
				array = new JSONArray(content);
				int len = array.length();
				bloodPressures = new ChkupItem[len];
				for (int i = 0; i < len; i++) {
					JSONObject obj;
					try {
						obj = array.getJSONObject(i);
						bloodPressures[i] = new ChkupItem();
						bloodPressures[i].patientId = obj.getInt("patientId");
						bloodPressures[i].serverId = obj.getInt("id");
						// sbp and dbp are read as ints, for example 120 and 80; a missing one
						// stops the record before sync is set.
						bloodPressures[i].sbp = obj.getInt("sbp");
						bloodPressures[i].dbp = obj.getInt("dbp");
						bloodPressures[i].sync = 1;
						try {
							long time = obj.getLong("createTime");
							bloodPressures[i].createDate = DateFormats.dateFormat.format(new Date(time));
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
			catch (JSONException e) {
				
				// Text that is not a JSON array leaves bloodPressures as it was.
				e.printStackTrace();
			}
		}
	}

}
