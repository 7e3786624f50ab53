/*
 * Turns server JSON text about disease courses into EmrModels arrays: a course list, a drug list,
 * and one course's full detail with its description, diagnosis and cure sections. Each parser is a
 * nested class whose parse method fills its public result field, so a caller creates a parser,
 * calls parse, then reads the field. Failures are printed and swallowed rather than thrown, so a
 * bad element leaves a null or partly filled slot. Each createTime is read as epoch milliseconds
 * and formatted through DateFormats.dateFormat.
 */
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
		
		public void parse(String content) {
			
			try {
				// Expects an object whose data member holds the course array; without data the
				// method returns with courseItems unchanged. The data value is read as a string
				// and parsed again as array text.
				JSONObject object = new JSONObject(content);
				if (object != null && object.has("data")) {
					JSONArray array = new JSONArray(object.getString("data"));
					if (array != null) {
						int len = array.length();
						courseItems = new DiseaseRecord[len];
						for (int i = 0; i < len; i++) {
							JSONObject item;
							try {
								// An element that is not an object leaves its slot null, and the
								// loop goes on.
								item = array.getJSONObject(i);
								courseItems[i] = new DiseaseRecord();
								// The record is stored before getString runs, so a missing
								// diagnose leaves a record with default fields rather than a null
								// slot.
								courseItems[i].name = item.getString("diagnose");
								
								try {
									// Any failure here, whether a missing key or a formatting
									// error, only leaves createDate at its default.
									long time = item.getLong("createTime");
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
		
		public void parse(String content) {
			
			try {
				// Expects the drug array at the top level, not under data.
				JSONArray array = new JSONArray(content);
				if (array != null) {
					int len = array.length();
					drugs = new VaccineRecord[len];
					for (int i = 0; i < len; i++) {
						JSONObject item;
						try {
							item = array.getJSONObject(i);
							drugs[i] = new VaccineRecord();
							// A missing key stops this drug midway and leaves a partly set
							// VaccineRecord in the slot; count and dosage are kept as strings.
							drugs[i].drugId = item.getInt("drugId");
							drugs[i].count = item.getString("count");
							drugs[i].dosage = item.getString("dosage");
							drugs[i].drugDesc = item.getString("drugDesc");
							// Set only after all four fields parse, so a drug cut short by a
							// missing key does not get sync 1.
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
		
		public void parse(String content) {
			
			try {
				JSONObject o = new JSONObject(content);
				detail = new DiseaseRecord();
				// The same diseaseCourseId fills both serverId and courseId. These top-level keys
				// are required: a missing one jumps to the outer catch and leaves detail partly
				// filled with no section arrays.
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
				// getJSONArray throws when diseaseCourseDesces is absent, which skips to the outer
				// catch. Diagnoses and cures are then not parsed either, because the sections are
				// read in order: descriptions, diagnoses, cures.
				if (checkups != null) {
					int len = checkups.length();
					// Sized to the JSON length up front, so an element that is not an object
					// leaves a null slot that readers have to skip.
					detail.checkupGroups = new CheckupGroup[len];
					for (int i = 0; i < len; ++i) {
						JSONObject obj;
						try {
							obj = checkups.getJSONObject(i);
							detail.checkupGroups[i] = new CheckupGroup();
							detail.checkupGroups[i].courseId = obj.getInt("diseaseCourseId");
							detail.checkupGroups[i].serverId = obj.getInt("diseaseCourseDescId");
							// The ids, severity and descInfo are required per element; a missing
							// one stops this element with its CheckupGroup partly filled and sync
							// not yet set.
							detail.checkupGroups[i].severity = obj.getInt("severity");
							detail.checkupGroups[i].description = obj.getString("descInfo");
							// sync status
							detail.checkupGroups[i].sync = 1;
							//--createTime
							try {
								long time = obj.getLong("createTime");
								detail.checkupGroups[i].createDate = DateFormats.dateFormat.format(new Date(time));
							}
							catch (Exception e) {
								
								e.printStackTrace();
							}
							
							//--processDiagnoseAccessory
							JSONArray attas = obj.getJSONArray("processDiagnoseAccessory");
							if (attas != null) {
								int len2 = attas.length();
								// An empty accessory list leaves attachments at its default rather
								// than a zero-length array. A missing list or accessory id throws
								// into the JSONException catch below and abandons the rest of this
								// element.
								if (len2 > 0) {
									detail.checkupGroups[i].attachments = new Attachment[len2];
									for (int j = 0; j < len2; ++j) {
										JSONObject ata = attas.getJSONObject(j);
										detail.checkupGroups[i].attachments[j] = new Attachment();
										detail.checkupGroups[i].attachments[j].accessoryId = ata.getInt("processDiagnoseAccessoryId");
										// Type 1 is used for description attachments, 2 for
										// diagnosis attachments and 3 for cure attachments.
										// Attachments get sync -1, unlike the 1 given to the
										// records.
										detail.checkupGroups[i].attachments[j].type = 1;
										detail.checkupGroups[i].attachments[j].sync = -1;
										// The name joins the course id, the description server id
										// and the accessory id: course 12, description 7,
										// accessory 3 gives d12_s7_f3.jpg.
										StringBuffer buff = new StringBuffer();
										buff.append("d").append(detail.courseId).append("_");
										buff.append("s").append(detail.checkupGroups[i].serverId).append("_");
										buff.append("f").append(detail.checkupGroups[i].attachments[j].accessoryId);
										buff.append(".jpg");
										detail.checkupGroups[i].attachments[j].fileName = buff.toString();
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
					// Same shape as the description section but without severity; the text comes
					// from the diagnose key.
					detail.treatments = new TreatmentBundle[len];
					for (int i = 0; i < len; ++i) {
						JSONObject obj;
						try {
							obj = diagnoses.getJSONObject(i);
							detail.treatments[i] = new TreatmentBundle();
							detail.treatments[i].courseId = obj.getInt("diseaseCourseId");
							detail.treatments[i].serverId = obj.getInt("diseaseCourseDiagnoseId");
							detail.treatments[i].description = obj.getString("diagnose");
							// sync status
							detail.treatments[i].sync = 1;
							//--createTime
							try {
								long time = obj.getLong("createTime");
								detail.treatments[i].createDate = DateFormats.dateFormat.format(new Date(time));
							}
							catch (Exception e) {
								
								e.printStackTrace();
							}
							
							//--processDiagnoseAccessory
							JSONArray attas = obj.getJSONArray("processDiagnoseAccessory");
							if (attas != null) {
								int len2 = attas.length();
								if (len2 > 0) {
									detail.treatments[i].attachments = new Attachment[len2];
									for (int j = 0; j < len2; ++j) {
										JSONObject ata = attas.getJSONObject(j);
										detail.treatments[i].attachments[j] = new Attachment();
										detail.treatments[i].attachments[j].accessoryId = ata.getInt("processDiagnoseAccessoryId");
										detail.treatments[i].attachments[j].type = 2;
										detail.treatments[i].attachments[j].sync = -1;
										StringBuffer buff = new StringBuffer();
										// Diagnosis files also use d as the section prefix: course
										// 12, diagnosis 7, accessory 3 gives d12_d7_f3.jpg.
										buff.append("d").append(detail.courseId).append("_");
										buff.append("d").append(detail.treatments[i].serverId).append("_");
										buff.append("f").append(detail.treatments[i].attachments[j].accessoryId);
										buff.append(".jpg");
										detail.treatments[i].attachments[j].fileName = buff.toString();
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
					// The cure section adds a drug list per element and takes its text from
					// cureScheme.
					detail.diseaseBundles = new DiseaseBundle[len];
					for (int i = 0; i < len; ++i) {
						JSONObject obj;
						try {
							obj = cures.getJSONObject(i);
							detail.diseaseBundles[i] = new DiseaseBundle();
							detail.diseaseBundles[i].courseId = obj.getInt("diseaseCourseId");
							detail.diseaseBundles[i].serverId = obj.getInt("diseaseCourseCureId");
							detail.diseaseBundles[i].description = obj.getString("cureScheme");
							// sync status
							detail.diseaseBundles[i].sync = 1;
							//--createTime
							try {
								long time = obj.getLong("createTime");
								detail.diseaseBundles[i].createDate = DateFormats.dateFormat.format(new Date(time));
							}
							catch (Exception e) {
								
								e.printStackTrace();
							}
							
							//--processCureDrug
							try {
								// Drugs have their own try, so a missing processCureDrug only
								// skips the drugs and the attachments below are still read. Each
								// drug is parsed the same way as in DrugListParser.
								JSONArray drugs = obj.getJSONArray("processCureDrug");
								if (drugs != null) {
									int len2 = drugs.length();
									// Unlike attachments, an empty drug list still yields a
									// zero-length array.
									detail.diseaseBundles[i].drugs = new VaccineRecord[len2];
									for (int j = 0; j < len2; ++j) {
										JSONObject drug;
										try {
											drug = drugs.getJSONObject(j);
											detail.diseaseBundles[i].drugs[j] = new VaccineRecord();
											detail.diseaseBundles[i].drugs[j].drugId = drug.getInt("drugId");
											detail.diseaseBundles[i].drugs[j].count = drug.getString("count");
											detail.diseaseBundles[i].drugs[j].dosage = drug.getString("dosage");
											detail.diseaseBundles[i].drugs[j].drugDesc = drug.getString("drugDesc");
											detail.diseaseBundles[i].drugs[j].sync = 1;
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
									detail.diseaseBundles[i].attachments = new Attachment[len2];
									for (int j = 0; j < len2; ++j) {
										JSONObject ata = attas.getJSONObject(j);
										detail.diseaseBundles[i].attachments[j] = new Attachment();
										detail.diseaseBundles[i].attachments[j].accessoryId = ata.getInt("processDiagnoseAccessoryId");
										detail.diseaseBundles[i].attachments[j].type = 3;
										StringBuffer buff = new StringBuffer();
										buff.append(DateFormats.formatNow());
										buff.append(".jpg");
										detail.diseaseBundles[i].attachments[j].fileName = buff.toString();
										detail.diseaseBundles[i].attachments[j].sync = -1;
										buff = new StringBuffer();
										// Cure files use t as the section prefix: course 12, cure
										// 7, accessory 3 gives d12_t7_f3.jpg.
										buff.append("d").append(detail.courseId).append("_");
										buff.append("t").append(detail.diseaseBundles[i].serverId).append("_");
										buff.append("f").append(detail.diseaseBundles[i].attachments[j].accessoryId);
										buff.append(".jpg");
										detail.diseaseBundles[i].attachments[j].fileName = buff.toString();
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
				
				// Reached for any missing required top-level key or section array; detail keeps
				// whatever was filled before the failure.
				e.printStackTrace();
			}
		}
	}

}
