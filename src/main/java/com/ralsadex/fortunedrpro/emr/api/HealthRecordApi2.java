/*
 * Wraps the health-record, checkup and doctor-search endpoints of one remote API as a set of
 * CallbackTask subclasses. Each task turns a positional params array into a request map, calls
 * ApiClient, and returns a Runnable built from CallbackRunnable that carries a status code and a
 * result object. The request URLs are fixed strings, built once in static fields from either the
 * HTTPS or the HTTP base address. Every task except the doctor search takes the access token in
 * params[0] and logs its request map through maskToken, which hides the token value. For the tasks
 * that parse a response, the outcome is coded the same way: 200 with the filled result object, 201
 * with a one-element null array when the server answers with some other status, and 404 when
 * anything in the try block throws.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.model.Attachment;
import com.ralsadex.fortunedrpro.emr.parser.ClinicalDataParser;
import com.ralsadex.fortunedrpro.emr.parser.CourseHolder;
import com.ralsadex.fortunedrpro.emr.parser.DepartmentDataParser;
import com.ralsadex.fortunedrpro.emr.parser.ExamHolder;
import com.ralsadex.fortunedrpro.emr.parser.RecordParser;
import com.ralsadex.fortunedrpro.emr.parser.VitalSignsHolder;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 
 * 健康档案相关 API
 * 
 */
public class HealthRecordApi2 {

	/** 对外API 网络地址 */
	private static final String httpBaseUrl = "http://api.medrecords.example:80/1";
	/** 对外API 网络地址 */
	private static final String httpsBaseUrl = "https://api.medrecords.example:443/1";
	/**
	 * Serves both as the request parameter name for the token and as the key maskToken looks for,
	 * so renaming it changes what is sent and what is hidden in the logs at the same time.
	 */
	private static final String accessTokenKey = "access_token";
	/** Log 标签 */
	private static final String tag = HealthRecordApi2.class.getSimpleName();
	

	
	/** 授权记录  */
	private static String authRecordsUrl = httpsBaseUrl + "/health_record/patiente/authorization/info";
	/** 根据userId查询成员信息  */
	private static String patientsByUserIdUrl = httpsBaseUrl + "/health_record/patients/by_user_id";
	/** 成员个人信息  */
	private static String memberInfoUrl = httpsBaseUrl + "/health_record/patientes/info";
	/** 体温/身高/体重  */
	private static String healthBmiUrl = httpsBaseUrl + "/health_record/healths/info";
	/** 血糖  */
	private static String healthGluUrl = httpsBaseUrl + "/health_record/blood_sugar/info";
	/** 血压  */
	private static String healthBpUrl = httpsBaseUrl + "/health_record/blood_pressure/info"; 
	/** 疫苗接种记录  */
	private static String vaccinesUrl = httpsBaseUrl + "/health_record/vaccines/info";
	/** 用药史  */
	private static String drugsUrl = httpsBaseUrl + "/health_record/drugs/info"; 
	/** 疾病诊断列表  */
	private static String courseDiagnoseByMemberUrl = httpsBaseUrl + "/health_record/course/diagnose/by_member"; 
	/** 疾病症状  */
	private static String diseaseSympUrl = httpsBaseUrl + "/health_record/disease_course/desces/by_course_id"; 
	/** 疾病诊断  */
	private static String diseaseDiagUrl = httpsBaseUrl + "/health_record/disease_course/diagnose/by_course_id"; 
	/** 治疗建议  */
	private static String diseaseCuresUrl = httpsBaseUrl + "/health_record/disease_course/cures/by_course_id"; 
	/** 疾病信息 */
	private static String diseaseCoursesUrl = httpsBaseUrl + "/health_record/disease_courses/by_id"; 
	/** 药物列表  */
	private static String cureDrugUrl = httpsBaseUrl + "/health_record/disease_course/cure/drug/by_cure_id"; 
	/** 体检项 */
	private static String checkupItemsUrl = httpBaseUrl + "/health_check/items/patient";  
	/** 附件下载 */
	private static String attachmentDownloadUrl = httpBaseUrl + "/health_record/disease_course/attachment/download";  
	/** 个人头像 */
	private static String portraitDownloadUrl = httpBaseUrl + "/health_record/head_portrait/download";

	/** 搜索医生 */
	private static String similarDoctorUrl = httpBaseUrl + "/doctor/similar_item";

	/**获取就诊记录列表*/
	private static String reportUrl = httpsBaseUrl + "/health_record/report";

	/**获取就诊记录下的病例*/
	private static  String courseByDiagnoseUrl=httpsBaseUrl+"/health_record/course/by_diagnose";

	/** 日志输出用，隐藏 access_token */
	private static HashMap<String, String> maskToken(HashMap<String, String> sendData) {
		// Works on a copy, so the caller's sendData, which is still sent to the server, keeps its
		// real token and only the logged copy is altered. For a map holding access_token and
		// patientId=7, the returned copy holds access_token=*** and patientId=7.
		HashMap<String, String> masked = new HashMap<String, String>(sendData);
		// A map without a token comes back with the same entries, only in a new HashMap instance.
		if (masked.containsKey(accessTokenKey)) {
			masked.put(accessTokenKey, "***");
		}
		return masked;
	}
	
	/**
	 * 获取叶节点下的搜索医生
	 *
	 */
    public static class DownloadSearchDoctorTask extends CallbackTask {
		
		/**
		 * createCallback reads params[1] as a Long parent id and params[2] as the name text, and
		 * never reads params[0].
		 */
		public DownloadSearchDoctorTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// Declared outside the try so the catch can hand back whatever was built before the
			// failure. That is null if the request failed, or a partly filled parser if
			// parseDepartments threw.
			DepartmentDataParser.DepartmentListParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				// The level is fixed at 4 for every search, so only parentId and name change
				// between calls.
				sendData.put("level", "4");
				// The cast is to Long, not Integer. An Integer in params[1] throws
				// ClassCastException here and ends in the 404 branch.
				sendData.put("parentId", String.valueOf((Long)params[1]));
				sendData.put("name", (String)params[2]);
				MhsLog.debug(tag, "sendData=" + sendData);
				MhsLog.debug(tag, "searchDoctorByNameUrl=" + similarDoctorUrl);
				// This search is sent with POST to the HTTP base address and carries no access
				// token.
				HttpResponse2 respone = ApiClient.post(similarDoctorUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				// Any status other than 200 skips parsing and falls through to the 201 result at
				// the end of the method.
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					parser = new DepartmentDataParser.DepartmentListParser();
					parser.parseDepartments(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
				}
			} catch (Exception e) {
				// Bad casts, network errors and parse errors all produce the same 404 code, so the
				// receiver cannot tell them apart.
				return new CallbackRunnable(404, parser);
			}
			// Reached when the server replied with a status other than 200. The result is an array
			// holding one null rather than a parser, so a receiver has to check the code before
			// casting the result.
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
	 * 下载个人头像
	 *
	 */
	public static class DownloadPortraitTask extends CallbackTask {

		/**
		 * params[0] is the access token and params[1] must be an Integer member id. A value of any
		 * other type there fails the cast and yields 404.
		 */
		public DownloadPortraitTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			DepartmentDataParser.DepartmentSummary department = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				// The id is used twice, once as patientId in the request and once in the local
				// file name.
				int memId = (Integer)params[1];
				sendData.put("patientId", String.valueOf(memId));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				String fileType = ".jpg";
				String filePath = "/MedRecords/pro/emr/portraits/";
				// For memId 12 this gives p12.jpg, and fullname becomes
				// /MedRecords/pro/emr/portraits/p12.jpg.
				String fileName = "p" + memId + fileType;
				String fullname = filePath + fileName;

				// The download runs on every call, with no check for an existing file. Its outcome
				// is judged only by whether it throws.
				ApiClient.downloadFile(portraitDownloadUrl, sendData, filePath, fileName);

				// The summary is not parsed from any response; it only carries the portrait path
				// in its title field back to the receiver.
				department = new DepartmentDataParser.DepartmentSummary();
				department.title = fullname;

				return new CallbackRunnable(HttpURLConnection.HTTP_OK, department);
			} catch (Exception e) {
				return new CallbackRunnable(HttpURLConnection.HTTP_NOT_FOUND, department);
			}
		}
	}
	
    /**
     * 下载体检附件
     *
     */
    public static class DownloadAttachmentTask extends CallbackTask {
		
		/**
		 * params[0] is the token. params[1] is an Attachment whose accessoryId is sent to the
		 * server and whose fileName names the local file.
		 */
		public DownloadAttachmentTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			DepartmentDataParser.DepartmentInfo department = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
		    	sendData.put(accessTokenKey, (String)params[0]);
		    	Attachment exam = (Attachment)params[1];
		    	sendData.put("attachmentId", String.valueOf(exam.accessoryId));
		    	MhsLog.debug(tag, "sendData=" + maskToken(sendData));

		    	String filePath = "/MedRecords/pro/emr/attachment/";
		    	// Resolved under StoragePaths.getExternalRoot(), so both the containment check and
		    	// the existence check below look in that location.
		    	File dir = new File(StoragePaths.getExternalRoot() + filePath);
		    	File file = new File(dir, exam.fileName);
		    	// Rejects file names that resolve outside the attachment directory. With fileName
		    	// ../notes.pdf, the canonical path lands in the parent directory, fails the prefix
		    	// test, and the task returns 404 without downloading. Appending File.separator to
		    	// the prefix keeps a sibling directory such as attachment2 from passing the test.
		    	if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
		    		return new CallbackRunnable(HttpURLConnection.HTTP_NOT_FOUND, department);
		    	}
		    	// An attachment already on disk is not fetched again. A file saved earlier under
		    	// the same name is reused even if the server copy has changed since.
		    	if (!file.exists()) {
					ApiClient.downloadFile(attachmentDownloadUrl, sendData, filePath, exam.fileName);
				}

				// The DepartmentInfo is created empty. The 200 code is the only signal the
				// receiver gets that the file step finished without an exception.
				department = new DepartmentDataParser.DepartmentInfo();
				return new CallbackRunnable(HttpURLConnection.HTTP_OK, department);
			} catch (Exception e) {
				return new CallbackRunnable(HttpURLConnection.HTTP_NOT_FOUND, department);
			}
		}
	}
	
    /**
     * 搜索体检的详细信息
     *
     */
    public static class DownloadCheckupTask extends CallbackTask {
		
		public DownloadCheckupTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// params[0] is the token and params[1] the Integer patient id. The parser stays null
			// unless a 200 response arrives.
			ExamHolder.ExamParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				sendData.put("patientId", String.valueOf((Integer)params[1]));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadCheckupInfoUrl=" + checkupItemsUrl);
				// Checkup items are sent with POST to the HTTP base address, while the record
				// lookups below use GET against the HTTPS one.
				HttpResponse2 respone = ApiClient.post(checkupItemsUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					parser = new ExamHolder.ExamParser();
					// If parse throws, the catch returns the partly filled parser with 404.
					parser.parse(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, parser);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
	
    /**
     * 根据cureId查询药物列表
     *
     */
    public static class DownloadTreatmentDrugTask extends CallbackTask {
		
		public DownloadTreatmentDrugTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			CourseHolder.DrugListParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
		    	sendData.put(accessTokenKey, (String)params[0]);
		    	// Here params[1] is the Integer cure id, sent as cureId rather than as a patient
		    	// id.
		    	sendData.put("cureId", String.valueOf((Integer)params[1]));
		    	MhsLog.debug(tag, "sendData=" + maskToken(sendData));
		    	MhsLog.debug(tag, "downloadTreatmentDrugUrl=" + cureDrugUrl);
		    	// Uses GET with the token and the id as request parameters. Every task from here
		    	// to the end of the file uses GET.
		    	HttpResponse2 respone = ApiClient.get(cureDrugUrl, sendData);
		    	MhsLog.debug("respone---->", respone.toString());
		    	if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
		    		parser = new CourseHolder.DrugListParser();
		    		parser.parse(new String(respone.body));
		    		return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
		    	}
			} catch (Exception e) {
				return new CallbackRunnable(404, parser);
			}
	    	return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
     * 疾病治疗建议
     *
     */
    public static class DownloadDiseaseTreatTask extends CallbackTask {
		
		public DownloadDiseaseTreatTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// params[0] is the token, params[1] the Integer patient id and params[2] the Integer
			// disease course id. If fewer than three params are given, the indexing throws and the
			// task returns 404.
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
		    	sendData.put(accessTokenKey, (String)params[0]);
		    	sendData.put("patientId", String.valueOf((Integer)params[1]));
		    	sendData.put("diseaseCourseId", String.valueOf((Integer)params[2]));
		    	MhsLog.debug(tag, "sendData=" + maskToken(sendData));
		    	MhsLog.debug(tag, "downloadDiseaseTreatUrl=" + diseaseCuresUrl);
		    	HttpResponse2 respone = ApiClient.get(diseaseCuresUrl, sendData);
		    	MhsLog.debug("respone---->", respone.toString());
		    	if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
		    		
		    		
		    		return new CallbackRunnable(HttpURLConnection.HTTP_OK, new Object[] { null });
		    	}
			} catch (Exception e) {
				return new CallbackRunnable(404, new Object[] { null });
			}
	    	return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
     * 疾病诊断
     *
     */
    public static class DownloadDiseaseDiagTask extends CallbackTask {
		
		public DownloadDiseaseDiagTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// Sends the same three parameters as the treatment task, but to the diagnosis
			// endpoint.
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
		    	sendData.put(accessTokenKey, (String)params[0]);
		    	sendData.put("patientId", String.valueOf((Integer)params[1]));
		    	sendData.put("diseaseCourseId", String.valueOf((Integer)params[2]));
		    	MhsLog.debug(tag, "sendData=" + maskToken(sendData));
		    	MhsLog.debug(tag, "downloadDiseaseDiagUrl=" + diseaseDiagUrl);
		    	HttpResponse2 respone = ApiClient.get(diseaseDiagUrl, sendData);
		    	MhsLog.debug("respone---->", respone.toString());
		    	if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
		    		
		    		
		    		return new CallbackRunnable(HttpURLConnection.HTTP_OK, new Object[] { null });
		    	}
			} catch (Exception e) {
				return new CallbackRunnable(404, new Object[] { null });
			}
	    	return new CallbackRunnable(201, new Object[] { null });
		}
	}
	
    /**
     * 疾病症状
     *
     */
    public static class DownloadDiseaseSympTask extends CallbackTask {
		
		public DownloadDiseaseSympTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// Sends the same three parameters as the treatment and diagnosis tasks, but to the
			// symptom endpoint.
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
		    	sendData.put(accessTokenKey, (String)params[0]);
		    	sendData.put("patientId", String.valueOf((Integer)params[1]));
		    	sendData.put("diseaseCourseId", String.valueOf((Integer)params[2]));
		    	MhsLog.debug(tag, "sendData=" + maskToken(sendData));
		    	MhsLog.debug(tag, "downloadDiseaseSympUrl=" + diseaseSympUrl);
		    	HttpResponse2 respone = ApiClient.get(diseaseSympUrl, sendData);
		    	MhsLog.debug("respone---->", respone.toString());
		    	if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
		    		
		    		
		    		return new CallbackRunnable(HttpURLConnection.HTTP_OK, new Object[] { null });
		    	}
			} catch (Exception e) {
				return new CallbackRunnable(404, new Object[] { null });
			}
	    	return new CallbackRunnable(201, new Object[] { null });
		}
	}
	
    /**
     * 根据疾病Id查询疾病信息
     *
     */
    public static class DownloadAllDiseaseTask extends CallbackTask {
		
		public DownloadAllDiseaseTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			CourseHolder.CourseDetailParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				// params[1] is the disease course id. The whole course detail comes from the by_id
				// endpoint and is parsed into a single CourseDetailParser.
				sendData.put("diseaseCourseId", String.valueOf((Integer)params[1]));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadAllDiseaseInfoUrl=" + diseaseCoursesUrl);
				HttpResponse2 respone = ApiClient.get(diseaseCoursesUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					parser = new CourseHolder.CourseDetailParser();
					parser.parse(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, parser);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
   
    /**
     * 疾病诊断列表
     *
     */
    public static class DownloadDiseaseInfoTask extends CallbackTask {
		
		public DownloadDiseaseInfoTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			CourseHolder.CourseListParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				// The member id is sent under the name memberId here, while the other member
				// lookups send it as id or patientId.
				sendData.put("memberId", String.valueOf((Integer)params[1]));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadDiseaseInfoUrl=" + courseDiagnoseByMemberUrl);
				HttpResponse2 respone = ApiClient.get(courseDiagnoseByMemberUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					parser = new CourseHolder.CourseListParser();
					parser.parse(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, parser);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
     * 用药史
     *
     */
    public static class DownloadHistMedicineTask extends CallbackTask {
		
		public DownloadHistMedicineTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			RecordParser.DrugParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				sendData.put("patientId", String.valueOf((Integer)params[1]));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadHistMedicineUrl=" + drugsUrl);
				HttpResponse2 respone = ApiClient.get(drugsUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					parser = new RecordParser.DrugParser();
					// parseDrugs fills the parser from the response body. The parser object itself
					// is the result handed to the callback.
					parser.parseDrugs(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, parser);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
     * 疫苗接种
     *
     */
    public static class DownloadHistVaccinesTask extends CallbackTask {
		
		public DownloadHistVaccinesTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			RecordParser.VaccineParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				sendData.put("patientId", String.valueOf((Integer)params[1]));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadHistVaccinesUrl=" + vaccinesUrl);
				HttpResponse2 respone = ApiClient.get(vaccinesUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					parser = new RecordParser.VaccineParser();
					// Follows the same flow as the drug history task; only the endpoint and the
					// parse method differ.
					parser.parseVaccines(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, parser);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
     * 过敏史
     *
     */
    public static class DownloadMemberByIdTask extends CallbackTask {
		
		public DownloadMemberByIdTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			RecordParser.AllergyParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				// Sends the member id as id to memberInfoUrl, with the same endpoint and
				// parameters as DownloadMemberDetailsTask. The two tasks differ only in the parser
				// that reads the body, which here is the allergy one.
				sendData.put("id", String.valueOf((Integer)params[1]));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadMemberDetailsUrl=" + memberInfoUrl);
				HttpResponse2 respone = ApiClient.get(memberInfoUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					parser = new RecordParser.AllergyParser();
					parser.parseAllergies(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, parser);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
     * 血压 
     *
     */
    public static class DownloadHealthBpTask extends CallbackTask {
		
		public DownloadHealthBpTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// A new VitalSigns is built on each call and filled by one parse method. Blood
			// pressure, blood sugar and healthBmiUrl results therefore arrive as separate objects,
			// never merged into one.
			VitalSignsHolder.VitalSigns vs = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				sendData.put("patientId", String.valueOf((Integer)params[1]));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadHealthBpUrl=" + healthBpUrl);
				HttpResponse2 respone = ApiClient.get(healthBpUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					vs = new VitalSignsHolder.VitalSigns();
					// If parseBloodPressure throws, the partly filled VitalSigns is returned with
					// 404 rather than null.
					vs.parseBloodPressure(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, vs);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, vs);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
     * 血糖 
     *
     */
    public static class DownloadHealthGluTask extends CallbackTask {
		
		public DownloadHealthGluTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			VitalSignsHolder.VitalSigns vs = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				sendData.put("patientId", String.valueOf((Integer)params[1]));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadHealthGluUrl=" + healthGluUrl);
				HttpResponse2 respone = ApiClient.get(healthGluUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					vs = new VitalSignsHolder.VitalSigns();
					// Apart from the URL, calling parseBloodSugar instead of parseBloodPressure is
					// the only difference from the blood pressure task.
					vs.parseBloodSugar(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, vs);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, vs);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
     * 体温/身高/体重 
     *
     */
    public static class DownloadHealthBmiTask extends CallbackTask {
		
		public DownloadHealthBmiTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			VitalSignsHolder.VitalSigns vs = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				sendData.put("patientId", String.valueOf((Integer)params[1]));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadHealthBMIUrl=" + healthBmiUrl);
				HttpResponse2 respone = ApiClient.get(healthBmiUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					vs = new VitalSignsHolder.VitalSigns();
					// parseBmi reads the body returned by healthBmiUrl. A failure inside it sends
					// the partly filled VitalSigns back with 404.
					vs.parseBmi(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, vs);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, vs);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
	

    /**
     * 
     * 获取成员详细信息Task
     * 
     */
    public static class DownloadMemberDetailsTask extends CallbackTask {

		public DownloadMemberDetailsTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			ClinicalDataParser.HabitParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				// Makes the same request as DownloadMemberByIdTask but reads the response with the
				// habit parser instead of the allergy parser.
				sendData.put("id", String.valueOf((Integer)params[1]));
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadMemberDetailsUrl=" + memberInfoUrl);
				HttpResponse2 respone = ApiClient.get(memberInfoUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					parser = new ClinicalDataParser.HabitParser();
					parser.parseHabits(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, parser);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
     * 获取成员详细信息(医生)
     *
     */
    public static class DownloadMemberWithDoctorTask extends CallbackTask {
		
		public DownloadMemberWithDoctorTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			ClinicalDataParser.PatientParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				Integer memberId = (Integer)params[1];
				String doctorUserId = (String)params[2];
				sendData.put("id", String.valueOf(memberId));
				// doctorUserId is taken from params[2] as a String and placed in the map
				// unchanged, so it is sent together with the member id to the same memberInfoUrl.
				sendData.put("doctorUserId", doctorUserId);
				MhsLog.debug(tag, "sendData=" + maskToken(sendData));
				MhsLog.debug(tag, "downloadMemberDetailsUrl=" + memberInfoUrl);
				HttpResponse2 respone = ApiClient.get(memberInfoUrl, sendData);
				MhsLog.debug("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					parser = new ClinicalDataParser.PatientParser();
					// parsePatient fills the PatientParser, which is passed back as the result on
					// 200.
					parser.parsePatient(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, parser);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
    
    /**
     * 获取授权用户
     *
     */
    public static class DownloadAuthRecordsTask extends CallbackTask {
		
		public DownloadAuthRecordsTask(ResultCallback onResultCallback, Object... params) {
			super(onResultCallback, params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			ClinicalDataParser.PatientParser parser = null;
			try {
				HashMap<String, String> sendData = new HashMap<String, String>();
				sendData.put(accessTokenKey, (String)params[0]);
				Integer memberId = (Integer)params[1];
				String doctorUserId = (String)params[2];
				// The Integer from params[1] is sent under the name userId to the authorization
				// info endpoint.
				sendData.put("userId", String.valueOf(memberId));
				// Logs the request and response with MhsLog.error instead of debug. Any filtering
				// of logs by level therefore treats this task differently from the others.
				MhsLog.error(tag, "sendData=" + maskToken(sendData));
				MhsLog.error(tag, "downloadAuthRecordsUrl=" + authRecordsUrl);
				HttpResponse2 respone = ApiClient.get(authRecordsUrl, sendData);
				MhsLog.error("respone---->", respone.toString());
				if (respone != null && respone.statusCode == HttpURLConnection.HTTP_OK) {
					parser = new ClinicalDataParser.PatientParser();
					// Uses the same PatientParser type as the doctor view but fills it through
					// parseRelatives. A receiver must read the relatives data from it, not the
					// patient fields.
					parser.parseRelatives(new String(respone.body));
					return new CallbackRunnable(HttpURLConnection.HTTP_OK, parser);
				}
			} catch (Exception e) {
				return new CallbackRunnable(404, parser);
			}
			return new CallbackRunnable(201, new Object[] { null });
		}
	}
	
}
