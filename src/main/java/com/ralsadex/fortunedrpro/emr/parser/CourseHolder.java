package com.ralsadex.fortunedrpro.emr.parser;

import com.ralsadex.fortunedrpro.emr.EmrModels.CheckupGroup;
import com.ralsadex.fortunedrpro.emr.EmrModels.DiseaseBundle;
import com.ralsadex.fortunedrpro.emr.EmrModels.DiseaseRecord;
import com.ralsadex.fortunedrpro.emr.EmrModels.TreatmentBundle;
import com.ralsadex.fortunedrpro.emr.EmrModels.VaccineRecord;
import com.ralsadex.fortunedrpro.emr.model.Holder;
import com.ralsadex.fortunedrpro.emr.model.Attachment;
import com.ralsadex.mhs.phone.util.DateFormats;

import java.sql.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseHolder extends Holder {
	
	public CourseListParser courses;
	
	public static class CourseListParser {
		
		public DiseaseRecord[] courseItems;
		
		/**
		 * Needs an object with "data"; without that key courseItems keeps its previous value.
		 */
		public void parse(String content) {
			
			try {
				JSONObject object = new JSONObject(content);
				if (object != null && object.has("data")) {
					// "data" is read as a string and parsed a second time as an array.
					JSONArray array = new JSONArray(object.getString("data"));
					if (array != null) {
						int len = array.length();
						courseItems = new DiseaseRecord[len];
						for (int i = 0; i < len; i++) {
							JSONObject item;
							try {
								item = array.getJSONObject(i);
								courseItems[i] = new DiseaseRecord();
								// Only the diagnose text and the date are taken from each list
								// entry.
								courseItems[i].name = item.getString("diagnose");
								
								try {
									long time = item.getLong("createTime");
									// java.sql.Date is imported here; as a java.util.Date subclass
									// it formats the same millisecond value.
									courseItems[i].createDate = DateFormats.dateFormat.format(new Date(time));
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
			}
			catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	public static class DrugListParser {
		
		public VaccineRecord[] drugs;
		
		/**
		 * Same per-element handling as the list parser: a failing element leaves a null or partial
		 * slot.
		 */
		public void parse(String content) {
			
			try {
				JSONArray array = new JSONArray(content);
				if (array != null) {
					int len = array.length();
					drugs = new VaccineRecord[len];
					for (int i = 0; i < len; i++) {
						JSONObject item;
						try {
							item = array.getJSONObject(i);
							drugs[i] = new VaccineRecord();
							drugs[i].drugId = item.getInt("drugId");
							// count and dosage are kept as strings, not numbers.
							drugs[i].count = item.getString("count");
							drugs[i].dosage = item.getString("dosage");
							drugs[i].drugDesc = item.getString("drugDesc");
							drugs[i].sync = 1;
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
	
	public static class CourseDetailParser {
		
		public DiseaseRecord detail;
		
		/**
		 * The sections are read in order: checkups, diagnoses, cures. A missing required field or
		 * section array ends the whole parse. detail then stays partly filled, and later sections
		 * stay null.
		 */
		public void parse(String content) {
			
			try {
				JSONObject o = new JSONObject(content);
				// detail is created before any field is read, so it is non-null even after a
				// failure.
				detail = new DiseaseRecord();
				// serverId and courseId both come from diseaseCourseId.
				detail.serverId = o.getInt("diseaseCourseId");
				detail.courseId = o.getInt("diseaseCourseId");
				detail.patientId = o.getInt("patientId");
				detail.name = o.getString("name");
				detail.status = o.getInt("status");
				detail.doctorId = o.getInt("doctorId");
				detail.doctorName = o.getString("doctorName");
				// sync status
				detail.sync = 1;
				//--createTime
				try {
					long time = o.getLong("createTime");
					detail.createDate = DateFormats.dateFormat.format(new Date(time));
				}
				catch (Exception e) {
					
					e.printStackTrace();
				}
				
				//--diseaseCourseDesces
				JSONArray checkups = o.getJSONArray("diseaseCourseDesces");
				if (checkups != null) {
					int len = checkups.length();
					detail.checkups = new CheckupGroup[len];
					// A failing entry leaves its slot null or partial; the other entries still
					// parse.
					for (int i = 0; i < len; ++i) {
						JSONObject obj;
						try {
							obj = checkups.getJSONObject(i);
							detail.checkups[i] = new CheckupGroup();
							detail.checkups[i].courseId = obj.getInt("diseaseCourseId");
							detail.checkups[i].serverId = obj.getInt("diseaseCourseDescId");
							detail.checkups[i].severity = obj.getInt("severity");
							detail.checkups[i].description = obj.getString("descInfo");
							// sync status
							detail.checkups[i].sync = 1;
							//--createTime
							try {
								long time = obj.getLong("createTime");
								detail.checkups[i].createDate = DateFormats.dateFormat.format(new Date(time));
							}
							catch (Exception e) {
								
								e.printStackTrace();
							}
							
							//--processDiagnoseAccessory
							JSONArray attas = obj.getJSONArray("processDiagnoseAccessory");
							if (attas != null) {
								int len2 = attas.length();
								// An empty attachment array leaves attachments null, not
								// zero-length.
								if (len2 > 0) {
									detail.checkups[i].attachments = new Attachment[len2];
									for (int j = 0; j < len2; ++j) {
										// A bad attachment element throws out of this loop, so
										// later attachment slots stay null.
										JSONObject ata = attas.getJSONObject(j);
										detail.checkups[i].attachments[j] = new Attachment();
										detail.checkups[i].attachments[j].accessoryId = ata.getInt("processDiagnoseAccessoryId");
										detail.checkups[i].attachments[j].type = 1;
										// Attachments get sync -1, while the records that own them
										// get 1.
										detail.checkups[i].attachments[j].sync = -1;
										// Needs courseId and serverId set first. E.g. course 12,
										// checkup 34, accessory 56 gives "d12_s34_f56.jpg".
										StringBuffer buff = new StringBuffer();
										buff.append("d").append(detail.courseId).append("_");
										buff.append("s").append(detail.checkups[i].serverId).append("_");
										buff.append("f").append(detail.checkups[i].attachments[j].accessoryId);
										buff.append(".jpg");
										detail.checkups[i].attachments[j].fileName = buff.toString();
									}
								}
							}
						}
						catch (JSONException e) {
							
							e.printStackTrace();
						}
					}
				}
				
				//--diseaseCourseDiagnose
				JSONArray diagnoses = o.getJSONArray("diseaseCourseDiagnose");
				if (diagnoses != null) {
					int len = diagnoses.length();
					detail.diagnoses = new TreatmentBundle[len];
					for (int i = 0; i < len; ++i) {
						JSONObject obj;
						try {
							obj = diagnoses.getJSONObject(i);
							detail.diagnoses[i] = new TreatmentBundle();
							detail.diagnoses[i].courseId = obj.getInt("diseaseCourseId");
							detail.diagnoses[i].serverId = obj.getInt("diseaseCourseDiagnoseId");
							detail.diagnoses[i].description = obj.getString("diagnose");
							// sync status
							detail.diagnoses[i].sync = 1;
							//--createTime
							try {
								long time = obj.getLong("createTime");
								detail.diagnoses[i].createDate = DateFormats.dateFormat.format(new Date(time));
							}
							catch (Exception e) {
								
								e.printStackTrace();
							}
							
							//--processDiagnoseAccessory
							JSONArray attas = obj.getJSONArray("processDiagnoseAccessory");
							if (attas != null) {
								int len2 = attas.length();
								if (len2 > 0) {
									detail.diagnoses[i].attachments = new Attachment[len2];
									for (int j = 0; j < len2; ++j) {
										JSONObject ata = attas.getJSONObject(j);
										detail.diagnoses[i].attachments[j] = new Attachment();
										detail.diagnoses[i].attachments[j].accessoryId = ata.getInt("processDiagnoseAccessoryId");
										// Type 2 and prefix "d" mark diagnosis attachments;
										// checkups use 1/"s" and cures 3/"t".
										detail.diagnoses[i].attachments[j].type = 2;
										detail.diagnoses[i].attachments[j].sync = -1;
										StringBuffer buff = new StringBuffer();
										buff.append("d").append(detail.courseId).append("_");
										// E.g. course 12, diagnosis 34, accessory 56 gives
										// "d12_d34_f56.jpg".
										buff.append("d").append(detail.diagnoses[i].serverId).append("_");
										buff.append("f").append(detail.diagnoses[i].attachments[j].accessoryId);
										buff.append(".jpg");
										detail.diagnoses[i].attachments[j].fileName = buff.toString();
									}
								}
							}
						}
						catch (JSONException e) {
							
							e.printStackTrace();
						}
					}
				}
				
				//--diseaseCourseCure
				JSONArray cures = o.getJSONArray("diseaseCourseCure");
				if (cures != null) {
					int len = cures.length();
					detail.cures = new DiseaseBundle[len];
					for (int i = 0; i < len; ++i) {
						JSONObject obj;
						try {
							obj = cures.getJSONObject(i);
							detail.cures[i] = new DiseaseBundle();
							detail.cures[i].courseId = obj.getInt("diseaseCourseId");
							detail.cures[i].serverId = obj.getInt("diseaseCourseCureId");
							detail.cures[i].description = obj.getString("cureScheme");
							// sync status
							detail.cures[i].sync = 1;
							//--createTime
							try {
								long time = obj.getLong("createTime");
								detail.cures[i].createDate = DateFormats.dateFormat.format(new Date(time));
							}
							catch (Exception e) {
								
								e.printStackTrace();
							}
							
							//--processCureDrug
							try {
								JSONArray drugs = obj.getJSONArray("processCureDrug");
								if (drugs != null) {
									int len2 = drugs.length();
									// Allocated even when empty, unlike attachments, which stay
									// null for an empty array.
									detail.cures[i].drugs = new VaccineRecord[len2];
									for (int j = 0; j < len2; ++j) {
										JSONObject drug;
										// A failing drug element leaves its slot null or partial;
										// the other drugs still parse.
										try {
											drug = drugs.getJSONObject(j);
											detail.cures[i].drugs[j] = new VaccineRecord();
											detail.cures[i].drugs[j].drugId = drug.getInt("drugId");
											detail.cures[i].drugs[j].count = drug.getString("count");
											detail.cures[i].drugs[j].dosage = drug.getString("dosage");
											detail.cures[i].drugs[j].drugDesc = drug.getString("drugDesc");
											detail.cures[i].drugs[j].sync = 1;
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
							
							//--processDiagnoseAccessory
							JSONArray attas = obj.getJSONArray("processDiagnoseAccessory");
							if (attas != null) {
								int len2 = attas.length();
								if (len2 > 0) {
									detail.cures[i].attachments = new Attachment[len2];
									for (int j = 0; j < len2; ++j) {
										JSONObject ata = attas.getJSONObject(j);
										detail.cures[i].attachments[j] = new Attachment();
										detail.cures[i].attachments[j].accessoryId = ata.getInt("processDiagnoseAccessoryId");
										detail.cures[i].attachments[j].type = 3;
										StringBuffer buff = new StringBuffer();
										buff.append(DateFormats.formatNow());
										buff.append(".jpg");
										detail.cures[i].attachments[j].fileName = buff.toString();
										detail.cures[i].attachments[j].sync = -1;
										buff = new StringBuffer();
										// E.g. course 12, cure 34, accessory 56 gives
										// "d12_t34_f56.jpg".
										buff.append("d").append(detail.courseId).append("_");
										buff.append("t").append(detail.cures[i].serverId).append("_");
										buff.append("f").append(detail.cures[i].attachments[j].accessoryId);
										buff.append(".jpg");
										detail.cures[i].attachments[j].fileName = buff.toString();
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
			catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}

}
