/*
 * Wraps the medical backend's drug, disease, self-diagnosis and doctor endpoints as DataWorker
 * subclasses, and holds the Gson beans their replies are read into. Each worker's createCallback
 * takes params[0] as the callback target and the later params as request values. It builds a
 * string form map, sends it with ApiClient.post or postRetry, and returns a CallbackTask that
 * names the MainService callback interface to deliver to. The typed workers report 200 with the
 * parsed result, 201 for any other HTTP status, ErrorUtils.parseErrorCode when no response object
 * comes back, and 404 when anything inside the try throws. The two raw workers pass on the
 * server's own status and body text instead. The detail workers flatten their beans into
 * field-name maps through the reflective helper extractStringFields.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;
import com.ralsadex.mhs.phone.db.bean.DrugGroup;
import com.ralsadex.mhs.phone.http.MainService.BeanCallback;
import com.ralsadex.mhs.phone.http.MainService.DrugRecord;
import com.ralsadex.mhs.phone.http.MainService.DrugRecordsCallback;
import com.ralsadex.mhs.phone.http.MainService.FieldListCallback;
import com.ralsadex.mhs.phone.http.MainService.GroupListCallback;
import com.ralsadex.mhs.phone.http.MainService.ItemArrayCallback;
import com.ralsadex.mhs.phone.http.MainService.ItemListCallback;
import com.ralsadex.mhs.phone.http.MainService.MapCallback;
import com.ralsadex.mhs.phone.http.MainService.ParamsCallback;
import com.ralsadex.mhs.phone.http.MainService.RecordsCallback;
import com.ralsadex.mhs.phone.http.MainService.ResultCallback;
import com.ralsadex.mhs.phone.http.MainService.SaveCallback;
import com.ralsadex.mhs.phone.http.MainService.SingleFieldCallback;
import com.ralsadex.mhs.phone.http.MainService.StatusCallback;
import com.ralsadex.mhs.phone.http.MainService.StringCallback;
import com.ralsadex.mhs.phone.http.MainService.TableRowsCallback;
import com.ralsadex.mhs.phone.http.MainService.ValueCallback;
import com.ralsadex.mhs.phone.http.bean.diagnosis.Company;
import com.ralsadex.mhs.phone.http.bean.diagnosis.DiseaseBrief;
import com.ralsadex.mhs.phone.http.bean.diagnosis.DiseaseSearchResult;
import com.ralsadex.mhs.phone.http.bean.model.BookingLocation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as a namespace for the nested workers and beans; the shown code never creates an instance
 * of it.
 */
public class FortuneApi {
	/**
	 * Every worker logs under this one tag, with its own class name as the message, once per
	 * createCallback call.
	 */
	private static final String LOG_TAG = "MainServiceWorker";

	/**
	 * Endpoint addresses, one per request type. Each worker posts form fields to exactly one of
	 * them.
	 */
	private static String DRUG_INFO_URL = "http://api.medical.example:80/1/drugs/info";
	private static String DRUG_BY_APPROVAL_URL = "http://api.medical.example:80/1/drugs/by_approval";
	private static String DRUG_BY_NAME_URL = "http://api.medical.example:80/1/drugs/by_name";
	private static String DISEASE_BY_ID_URL = "http://api.medical.example:80/1/diseases/by_id";
	private static String DISEASE_BY_NAME_URL = "http://api.medical.example:80/1/diseases/by_name";
	private static String POSSIBLE_DISEASES_URL = "http://api.medical.example:80/1/self_diagnostic/possible_diseases";
	private static String SELF_CHECK_URL = "http://api.medical.example:80/1/self_diagnostic/self_check";
	private static String DRUG_EVALUATE_URL = "http://api.medical.example:80/1/drugs/evaluates";
	/**
	 * Holds the same string as DRUG_EVALUATE_URL. The by-id reader sends only drugId through post,
	 * while the rating worker sends a token and items through postRetry.
	 */
	private static String DRUG_EVALUATE_BY_ID_URL = "http://api.medical.example:80/1/drugs/evaluates";
	private static String DOCTOR_EVALUATE_INFOS_URL = "http://api.medical.example:80/1/doctor/evaluate_infos";
	private static String FAVORITES_URL = "http://api.medical.example:80/1/drugs/favorites";

	/**
	 * Both doctor department workers return DeptNode arrays from these two endpoints; the
	 * similar-item call adds a name filter.
	 */
	private static String DOCTOR_DROP_DOWN_URL = "http://api.medical.example:80/1/doctor/list/drop_down";
	private static String DOCTOR_SIMILAR_URL = "http://api.medical.example:80/1/doctor/similar_item";

	/**
	 * 收集对象中非空的 String 字段（字段名 -> 值）
	 */
	private static Map<String,String> extractStringFields(Class<?> cls, Object obj){
		Map<String,String> map = new HashMap<String,String>();
		try {
			// Only fields declared on cls itself are read, not inherited ones. Non-String fields,
			// such as the Long ids of the beans, are skipped by the type check below.
			Field[] fields = cls.getDeclaredFields();
			for(int i=0; i<fields.length; i++){
				Field f = fields[i];
				if(f.getType() == String.class){
					String key = f.getName();
					// If obj is null, Field.get throws NullPointerException for these instance
					// fields. That exception is not caught here, so it reaches the calling worker,
					// whose catch reports 404.
					String value = (String)f.get(obj);
					// Blank values and the literal text NULL are dropped. For example,
					// name=Aspirin, aliasName empty and usage=NULL give the one-entry map
					// {name=Aspirin}.
					if(value != null && !value.isEmpty() && !value.equals("NULL")){
						map.put(key, value);
					}
				}
			}
			
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// The result is a HashMap, so iteration order need not follow the order in which the
		// fields are declared.
		return map;
	}
	
	/**
	 * Posts a caller-supplied URL and form map and hands back the raw status and body text via
	 * StringCallback. params are [0] the target, [1] the URL and [2] the map. It sends with
	 * ApiClient.post, where RawPostWorker uses postRetry; otherwise the two are the same.
	 */
	public static class RawGetWorker extends DataWorker{

		private String className;
		public RawGetWorker(Object... params) {
			super(params);
			// Captured once so the log line names the concrete worker class.
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			MhsLog.info(LOG_TAG, className);
			// These casts sit outside the try. A wrong type or a short params array therefore
			// throws out of createCallback rather than becoming a 404 callback.
			String url = (String) params[1];
			// The cast is unchecked, and the map is passed to ApiClient as given.
			Map<String, String> paramMap = (Map<String, String>) params[2];

			try {
				HttpResponse2 rsp = ApiClient.post(url, paramMap);
				if(rsp != null){
					String result = null;
					if(rsp.body != null){
						// Decoded with the platform default charset. A null body leaves result
						// null, while the real status code is still delivered.
						result = new String(rsp.body);
					}
					return new CallbackTask(StringCallback.class, params[0],rsp.statusCode, result);
				}else{
					// Reached only when rsp is null, so parseErrorCode always receives null here.
					return new CallbackTask(StringCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}
					
					
			} catch (Exception e) {
				// Any exception from the request becomes status 404 with no body. A 404 here
				// therefore does not show that the server itself answered 404.
				return new CallbackTask(StringCallback.class, params[0], 404, null);
			}

		}
		
	}
	
	/**
	 * Same contract and params layout as RawGetWorker, but the request goes through
	 * ApiClient.postRetry.
	 */
	public static class RawPostWorker extends DataWorker{

		private String className;
		public RawPostWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			MhsLog.info(LOG_TAG, className);
			String url = (String) params[1];
			Map<String, String> paramMap = (Map<String, String>) params[2];

			try {
				// This call is the only difference from RawGetWorker.
				HttpResponse2 rsp = ApiClient.postRetry(url, paramMap);
				if(rsp != null){
					String result = null;
					if(rsp.body != null){
						result = new String(rsp.body);
					}
					return new CallbackTask(StringCallback.class, params[0],rsp.statusCode, result);
				}else{
					return new CallbackTask(StringCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}
					
					
			} catch (Exception e) {
				return new CallbackTask(StringCallback.class, params[0], 404, null);
			}

		}
		
	}
	
	/**
	 * Fetches departments that match a name under a parent. params are [1] Integer level, [2] Long
	 * parentId and [3] String name, and the result is delivered as a DeptNode array via
	 * ItemArrayCallback.
	 */
	public static class DoctorSimilarWorker extends DataWorker {
		private String className;

		public DoctorSimilarWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			MhsLog.info(LOG_TAG, className);
			Integer param1 = (Integer) params[1];
			Long param2 = (Long) params[2];
			String param3 = (String) params[3];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				// String concatenation turns a null Integer or Long into the text null instead of
				// throwing, so a missing level or parentId is still sent.
				paramMap.put("level", "" + param1);
				paramMap.put("parentId", "" + param2);
				paramMap.put("name", param3);
				
				HttpResponse2 rsp = ApiClient.post(DOCTOR_SIMILAR_URL,paramMap);
				if(rsp != null){
					if(rsp.statusCode == 200){
						// The whole body must be a JSON array of DeptNode objects. Invalid JSON
						// makes Gson throw, and the catch reports that as 404.
						DeptNode[] objs = new Gson().fromJson(new String(rsp.body),DeptNode[].class);		
						return new CallbackTask(ItemArrayCallback.class, params[0], 200, objs);
					}else{
						// Any non-200 status is folded into 201, so the callback never sees the
						// server's actual code.
						return new CallbackTask(ItemArrayCallback.class, params[0], 201, null);
					}
				}else{
					return new CallbackTask(ItemArrayCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}
				
			} catch (Exception e) {
				return new CallbackTask(ItemArrayCallback.class, params[0], 404, null);
			} 
		}

	}
	
	
	/**
	 * Same request as DoctorSimilarWorker without the name filter. params are [1] Integer level
	 * and [2] Long parentId, and the DeptNode array goes out through RecordsCallback.
	 */
	public static class DoctorDropDownWorker extends DataWorker {
		private String className;

		public DoctorDropDownWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			MhsLog.info(LOG_TAG, className);
			Integer param1 = (Integer) params[1];
			Long param2 = (Long) params[2];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("level", "" + param1);
				paramMap.put("parentId", "" + param2);
				
				HttpResponse2 rsp = ApiClient.post(DOCTOR_DROP_DOWN_URL,paramMap);
				if(rsp != null){
					if(rsp.statusCode == 200){
						DeptNode[] objs = new Gson().fromJson(new String(rsp.body),DeptNode[].class);		
						return new CallbackTask(RecordsCallback.class, params[0], 200, objs);
					}else{
						return new CallbackTask(RecordsCallback.class, params[0], 201, null);
					}
				}else{
					return new CallbackTask(RecordsCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}
				
			} catch (Exception e) {
				return new CallbackTask(RecordsCallback.class, params[0], 404, null);
			} 
		}

	}
	
	/**
	 * Gson fills these fields by name from each array element. subDepts holds one nested level of
	 * children, each with only an id and a name.
	 */
	public static class DeptNode implements Serializable{
		public Long id;
		public String name;
		public static class SubDept implements Serializable{
			public Long id;
			public String name;
		}
		public SubDept[] subDepts;
	}

	/**
	 * 提交药品收藏
	 */
	public static class FavoriteDrugWorker extends DataWorker {
		private String className;

		public FavoriteDrugWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// params are [1] access token and [2] Long drugId. Only a status reaches
			// ResultCallback.
			MhsLog.info(LOG_TAG, className);
			String param1 = (String) params[1];
			Long param2 = (Long) params[2];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("access_token", param1);
				paramMap.put("drugId", "" + param2);

				// Posts with postRetry; any reply body is ignored, and only the status decides the
				// outcome.
				HttpResponse2 rsp = ApiClient.postRetry(FAVORITES_URL, paramMap);
				if(rsp != null){
					if (rsp.statusCode == 200) {
						return new CallbackTask(ResultCallback.class, params[0], 200);
					} else {
						return new CallbackTask(ResultCallback.class, params[0], 201);
					}

				} else{
					return new CallbackTask(ResultCallback.class, params[0], ErrorUtils.parseErrorCode(rsp));
				}
				
			} catch (Exception e) {
				return new CallbackTask(ResultCallback.class, params[0], 404);
			}

		}

	}
	
	/**
	 * 医生评分
	 */
	public static class DoctorEvaluateWorker extends DataWorker {
		private String className;

		public DoctorEvaluateWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// params are [1] access token, [2] BookingLocation, and [3] to [6] the scores and text
			// sent as item4 to item7.
			MhsLog.info(LOG_TAG, className);
			String param1 = (String) params[1];
			// A null loc throws on the first field read, inside the try, and is reported as 404.
			BookingLocation loc = (BookingLocation) params[2];
			Integer param4 = (Integer) params[3];
			Integer param5 = (Integer) params[4];
			Integer param6 = (Integer) params[5];
			String param7 = (String) params[6];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("access_token", param1);
				// IDs are added only when present, while the matching names are always put, even
				// when null.
				if(loc.cityId != null){
					paramMap.put("cityId", ""+loc.cityId);
				}
				paramMap.put("cityName", loc.city);
				if(loc.hospitalId != null){
					paramMap.put("hospitalId", ""+loc.hospitalId);
				}
				paramMap.put("hospitalName", loc.hospital);
				if(loc.roomId != null){
					// roomId goes out under the key deptId.
					paramMap.put("deptId", ""+loc.roomId);
				}
				paramMap.put("deptName", loc.room);
				if(loc.doctorId != null){
					paramMap.put("doctorId", ""+loc.doctorId);
				}
				paramMap.put("doctorName", loc.doctor);
				// The three Integers are sent as text, so a null becomes the text null; item7 is
				// the given string.
				paramMap.put("item4","" +param4);
				paramMap.put("item5","" +param5);
				paramMap.put("item6","" +param6);
				paramMap.put("item7", param7);

				HttpResponse2 rsp = ApiClient.postRetry(DOCTOR_EVALUATE_INFOS_URL, paramMap);
				if(rsp != null){
					if (rsp.statusCode == 200) {
						return new CallbackTask(StatusCallback.class, params[0], 200);
					} else {
						return new CallbackTask(StatusCallback.class, params[0], 201);
					}

				} else{
					return new CallbackTask(StatusCallback.class, params[0], ErrorUtils.parseErrorCode(rsp));
				}
				
			} catch (Exception e) {
				return new CallbackTask(StatusCallback.class, params[0], 404);
			}

		}

	}

	/**
	 * 根据药名Id获取药品各个评分
	 */
	public static class DrugEvaluateByIdWorker extends DataWorker {
		private String className;

		public DrugEvaluateByIdWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			MhsLog.info(LOG_TAG, className);
			// params[1] is the Long drugId. The reply is read as an array of
			// MainService.DrugRecord.
			Long param1 = (Long) params[1];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("drugId", "" + param1);
				HttpResponse2 rsp = ApiClient.post(DRUG_EVALUATE_BY_ID_URL, paramMap);

				if(rsp != null){
					if (rsp.statusCode == 200) {
						// An empty body makes Gson return null, which is then delivered with
						// status 200.
						DrugRecord[] objs = new Gson().fromJson(new String(rsp.body),DrugRecord[].class);		
						return new CallbackTask(DrugRecordsCallback.class, params[0], 200, objs);
					} else {
						return new CallbackTask(DrugRecordsCallback.class, params[0], 201, null);
					}

				} else{
					return new CallbackTask(DrugRecordsCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}
				
			} catch (Exception e) {
				return new CallbackTask(DrugRecordsCallback.class, params[0], 404, null);
			}

		}

	}

	/**
	 * 给某个药品评分，以及评论
	 */
	public static class DrugEvaluateWorker extends DataWorker {
		private String className;

		public DrugEvaluateWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			MhsLog.info(LOG_TAG, className);
			// params are [1] access token, [2] Long drugId, [3] and [4] Integer scores sent as
			// item1 and item2, and [5] the comment text sent as item3.
			String param1 = (String) params[1];
			Long param2 = (Long) params[2];
			Integer param3 = (Integer) params[3];
			Integer param4 = (Integer) params[4];
			String param5 = (String) params[5];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("access_token", param1);
				paramMap.put("drugId", "" + param2);
				paramMap.put("item1", "" + param3);
				paramMap.put("item2", "" + param4);
				paramMap.put("item3", param5);

				HttpResponse2 rsp = ApiClient.postRetry(DRUG_EVALUATE_URL,
						paramMap);
				if (rsp != null) {
					if (rsp.statusCode == 200) {
						// Success carries no payload; SaveCallback gets only the status.
						return new CallbackTask(SaveCallback.class, params[0], 200);
					} else {
						return new CallbackTask(SaveCallback.class, params[0], 201);
					}
				} else {
					return new CallbackTask(SaveCallback.class, params[0], ErrorUtils.parseErrorCode(rsp));
				}
			} catch (Exception e) {
				return new CallbackTask(SaveCallback.class, params[0], 404);
			}

		}

	}
	
	
	/**
	 * 症状自查
	 */
	public static class SelfCheckWorker extends DataWorker {
		private String className;

		public SelfCheckWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// params[1] to params[5] are strings sent unchanged as actiontype, bodypart, sex, age
			// and symptoms.
			MhsLog.info(LOG_TAG, className);
			String param1 = (String) params[1];
			String param2 = (String) params[2];
			String param3 = (String) params[3];
			String param4 = (String) params[4];
			String param5 = (String) params[5];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("actiontype", param1);
				paramMap.put("bodypart", param2);
				paramMap.put("sex", param3);
				paramMap.put("age", param4);
				paramMap.put("symptoms", param5);
				HttpResponse2 rsp = ApiClient.postRetry(SELF_CHECK_URL, paramMap);
				if(rsp != null){
					if(rsp.statusCode == 200){
						// The single JSON object becomes a DiagnosisResult delivered via
						// ValueCallback. An empty body gives null with 200.
						DiagnosisResult obj = new Gson().fromJson(new String(rsp.body),DiagnosisResult.class);
						return new CallbackTask(ValueCallback.class, params[0], 200, obj);
					}else{
						return new CallbackTask(ValueCallback.class, params[0], 201, null);
					}
				}else{
					return new CallbackTask(ValueCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}				
			} catch (Exception e) {
				return new CallbackTask(ValueCallback.class, params[0], 404, null);
			}

		}

	}
	/**
	 * Gson target for a self-check reply: candidate diseases, each with a Double probability, and
	 * related symptoms, each with an id and a name.
	 */
	public static class DiagnosisResult implements Serializable{
		public static class PossibleDisease implements Serializable{
		public Long id;
		public String name;
		public String desc;
		public Double probability;
		}
		public static class RelatedSymptom implements Serializable{
			public Long id;
			public String name;
		}
		public PossibleDisease[] possibleDiseases;
		public RelatedSymptom[] relatedSymptoms;
	}

	/**
	 * 获取可能的疾病
	 */
	public static class PossibleDiseasesWorker extends DataWorker {
		private String className;

		public PossibleDiseasesWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// params[1] to params[6] are strings for access token, sex, age, symptoms, currentPage
			// and pageSize, so the paging values arrive already as text.
			MhsLog.info(LOG_TAG, className);
			String param1 = (String) params[1];
			String param2 = (String) params[2];
			String param3 = (String) params[3];
			String param4 = (String) params[4];
			String param5 = (String) params[5];
			String param6 = (String) params[6];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("access_token", param1);
				paramMap.put("sex", param2);
				paramMap.put("age", param3);
				paramMap.put("symptoms", param4);
				paramMap.put("currentPage", param5);
				paramMap.put("pageSize", param6);
				HttpResponse2 rsp = ApiClient.postRetry(POSSIBLE_DISEASES_URL, paramMap);
				if(rsp != null){
					if(rsp.statusCode == 200){
						// The reply is one object parsed into DiseaseSearchResult and delivered
						// through BeanCallback.
						DiseaseSearchResult obj = new Gson().fromJson(new String(rsp.body),DiseaseSearchResult.class);		
						return new CallbackTask(BeanCallback.class, params[0], 200, obj);
					}else{
						return new CallbackTask(BeanCallback.class, params[0], 201, null);
					}
				}else{
					return new CallbackTask(BeanCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}				
			} catch (Exception e) {
				return new CallbackTask(BeanCallback.class, params[0], 404, null);
			}

		}

	}

	/**
	 * 按疾病名称分页搜索
	 */
	public static class DiseaseSearchWorker extends DataWorker {
		private String className;

		public DiseaseSearchWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// params are [1] name, [2] Long pageNum and [3] Long pageSize, posted to the by-name
			// disease endpoint.
			MhsLog.info(LOG_TAG, className);
			String param1 = (String) params[1];
			Long param2 = (Long) params[2];
			Long param3 = (Long) params[3];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("name", param1);
				paramMap.put("pageNum", "" + param2);
				paramMap.put("pageSize", "" + param3);

				HttpResponse2 rsp = ApiClient.post(DISEASE_BY_NAME_URL,
						paramMap);
				if (rsp != null) {
					if (rsp.statusCode == 200) {
						DiseaseBrief[] objs = new Gson()
								.fromJson(new String(rsp.body),
										DiseaseBrief[].class);
						// Each DiseaseBrief is copied into a DiseaseInfo: id to did, name to name
						// and brief to detail. A null array still yields an empty list with 200.
						List<DiseaseInfo> items = new ArrayList<DiseaseInfo>();
						if (objs != null) {
							for (int i = 0; i < objs.length; i++) {
								DiseaseInfo b = new DiseaseInfo();
								b.did = objs[i].id;
								b.name = objs[i].name;
								b.detail = objs[i].brief;
								items.add(b);
							}

						}
						return new CallbackTask(ItemListCallback.class, params[0],
								200, items);
					} else {
						return new CallbackTask(ItemListCallback.class, params[0],
								201, null);

					}
				} else {
					return new CallbackTask(ItemListCallback.class, params[0],
							ErrorUtils.parseErrorCode(rsp), null);
				}
			} catch (Exception e) {
				return new CallbackTask(ItemListCallback.class, params[0], 404,
						null);
			}

		}

	}
	/**
	 * 疾病名称搜索
	 */
	public static class DiseaseNameSearchWorker extends DataWorker {
		private String className;

		public DiseaseNameSearchWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// Uses the same endpoint as DiseaseSearchWorker but sends only the name, with no
			// paging fields. The copied list goes out through TableRowsCallback instead.
			MhsLog.info(LOG_TAG, className);
			String param1 = (String) params[1];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("name", param1);
				HttpResponse2 rsp = ApiClient.post(DISEASE_BY_NAME_URL,
						paramMap);
				if (rsp != null) {
					if (rsp.statusCode == 200) {
						DiseaseBrief[] objs = new Gson()
								.fromJson(new String(rsp.body),
										DiseaseBrief[].class);
						// Same DiseaseBrief to DiseaseInfo copy as in DiseaseSearchWorker, so the
						// two lists hold identical fields.
						List<DiseaseInfo> diseases = new ArrayList<DiseaseInfo>();
						if (objs != null) {
							for (int i = 0; i < objs.length; i++) {
								DiseaseInfo b = new DiseaseInfo();
								b.did = objs[i].id;
								b.name = objs[i].name;
								b.detail = objs[i].brief;
								diseases.add(b);
							}

						}

						return new CallbackTask(TableRowsCallback.class,
								params[0], 200, diseases);
					} else {
						return new CallbackTask(TableRowsCallback.class,
								params[0], 201, null);
					}
				} else {
					return new CallbackTask(TableRowsCallback.class,
							params[0], ErrorUtils.parseErrorCode(rsp), null);
				}
			} catch (Exception e) {
				return new CallbackTask(TableRowsCallback.class, params[0],
						404, null);
			}

		}

	}
	/**
	 * 某个疾病的详细信息
	 */
	private static class DiseaseDetail implements Serializable{
		public Long diseaseId;
		public String name;
		public String aliasName;
		public String brief;
		public String symptom;
		public String etiology;
		public String complication;
		public String diagnose;
		public String cure;
		public String untowardEffect;
		public String nurse;
		public String healthCare;
	}
	public static class DiseaseByIdWorker extends DataWorker {
		private String className;

		public DiseaseByIdWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			MhsLog.info(LOG_TAG, className);
			// params[1] is the Long disease id, sent as the field id.
			Long param1 = (Long) params[1];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("id", "" + param1);
				HttpResponse2 rsp = ApiClient.post(DISEASE_BY_ID_URL,
						paramMap);
				if(rsp != null){
					if (rsp.statusCode == 200) {
						DiseaseDetail obj = new Gson()
								.fromJson(new String(rsp.body),
										DiseaseDetail.class);
						// Flattens the bean into keys such as symptom and cure. A null parse from
						// an empty body makes extractStringFields throw, which the catch below
						// reports as 404.
						Map<String,String> items = extractStringFields(DiseaseDetail.class, obj);
						return new CallbackTask(MapCallback.class,
									params[0], 200, items);
					} else {
						return new CallbackTask(MapCallback.class,
								params[0], 201, null);

					}

				}else{
					return new CallbackTask(MapCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}
				
			} catch (Exception e) {
				return new CallbackTask(MapCallback.class, params[0],
						404, null);
			}

		}
	}

	public static class DrugSearchWorker extends DataWorker {
		private String className;

		public DrugSearchWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// params are [1] name, [2] Long pageNum and [3] Long pageSize, and the reply is a
			// DrugGroup array.
			MhsLog.info(LOG_TAG, className);
			String param1 = (String) params[1];
			Long param2 = (Long) params[2];
			Long param3 = (Long) params[3];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("name", param1);
				paramMap.put("pageNum", "" + param2);
				paramMap.put("pageSize", "" + param3);
				HttpResponse2 rsp = ApiClient.post(DRUG_BY_NAME_URL, paramMap);
				if(rsp != null){
					if(rsp.statusCode == 200){
						DrugGroup[] objs = new Gson().fromJson(new String(rsp.body),DrugGroup[].class);
						List<DrugGroup> items = new ArrayList<DrugGroup>();
						if (objs != null) {
							for (int i = 0; i < objs.length; i++) {
								// The array is copied into a list in order. A null array leaves
								// the list empty and still reports 200.
								items.add(objs[i]);
							}
						}
						return new CallbackTask(GroupListCallback.class, params[0], 200, items);
					}else{
						return new CallbackTask(GroupListCallback.class, params[0], 201, null);
					}
				}else{
					return new CallbackTask(GroupListCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}
				
			} catch (Exception e) {
				return new CallbackTask(GroupListCallback.class, params[0], 404, null);
			}

		}

	}

	public static class DrugCategoryWorker extends DataWorker {
		private String className;

		public DrugCategoryWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			// Posts only a name to the same by-name drug endpoint as DrugSearchWorker, but reads
			// the reply as Company entries.
			MhsLog.info(LOG_TAG, className);
			String param1 = (String) params[1];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("name", param1);
				HttpResponse2 rsp = ApiClient.post(DRUG_BY_NAME_URL, paramMap);
				if(rsp != null){
					if(rsp.statusCode == 200){
						Company[] objs = new Gson().fromJson(new String(rsp.body),Company[].class);
						// Fully qualified because the nested DrugDetail class of FortuneApi would
						// otherwise be picked by the simple name.
						List<com.ralsadex.mhs.phone.db.bean.DrugDetail> items = new ArrayList<com.ralsadex.mhs.phone.db.bean.DrugDetail>();
						if (objs != null) {
							for (int i = 0; i < objs.length; i++) {
								com.ralsadex.mhs.phone.db.bean.DrugDetail b = new com.ralsadex.mhs.phone.db.bean.DrugDetail();
								// Only id and name are copied; every other field of the db
								// DrugDetail stays unset.
								b.id = objs[i].id;
								b.name = objs[i].name;
								items.add(b);
							}

						}
						return new CallbackTask(FieldListCallback.class, params[0], 200, items);
					} else{
						return new CallbackTask(FieldListCallback.class, params[0], 201, null);
					}
				}else{
					return new CallbackTask(FieldListCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}
				
			} catch (Exception e) {
				return new CallbackTask(FieldListCallback.class, params[0], 404, null);
			}

		}

	}

	/**
	 * 按批准文号搜索药品
	 */
	public static class DrugApprovalWorker extends DataWorker {
		private String className;

		public DrugApprovalWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			MhsLog.info(LOG_TAG, className);
			// params[1] is the approval code, sent as approvalCode.
			String param1 = (String) params[1];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("approvalCode", param1);
				HttpResponse2 rsp = ApiClient.post(DRUG_BY_APPROVAL_URL, paramMap);
				if(rsp != null){
					if(rsp.statusCode == 200){
						com.ralsadex.mhs.phone.db.bean.DrugDetail[] objs = new Gson().fromJson(new String(rsp.body),com.ralsadex.mhs.phone.db.bean.DrugDetail[].class);
						// Only the first match is delivered. A null or empty array yields 201 even
						// though HTTP returned 200.
						if (objs != null && objs.length > 0) {
							return new CallbackTask(SingleFieldCallback.class, params[0], 200, objs[0]);
						}
						return new CallbackTask(SingleFieldCallback.class, params[0], 201, null);
					} else {
						return new CallbackTask(SingleFieldCallback.class, params[0], 201, null);
					}
				}
				// Reached only when rsp is null, since both branches above return.
				return new CallbackTask(SingleFieldCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				
			} catch (Exception e) {
				return new CallbackTask(SingleFieldCallback.class, params[0], 404, null);
			}

		}

	}

	/**
	 * Reply bean for DrugInfoWorker. Within FortuneApi its simple name hides the db.bean
	 * DrugDetail, which is why other workers spell that class out in full.
	 */
	private class DrugDetail implements Serializable{
		public Long id;
		public String name;
		public String approvalCode;
		public String aliasName;
		public String englishName;
		public String ingredients;
		public String indications;
		public String usage;
		public String contraindication;
		public String adverseReaction;
		public String attention;
		public String interaction;
		public String pharmacology;
		public String specification;
		public String companyName;
		public String type;
		public String formulation;
		public String pregnantDrug;
		public String childrenDrug;
		public String elderDrug;
		public String otc;
		public String healthInstance;
	}

	/**
	 * 请求药品详细信息
	 */
	public static class DrugInfoWorker extends DataWorker {
		private String className;

		public DrugInfoWorker(Object... params) {
			super(params);
			className = this.getClass().getName();
		}

		@Override
		public Runnable createCallback(Object[] params) {
			MhsLog.info(LOG_TAG, className);
			// params[1] is the Long drug id, sent as the field id.
			Long param1 = (Long) params[1];
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("id", "" + param1);
				HttpResponse2 rsp = ApiClient.post(DRUG_INFO_URL, paramMap);
				if(rsp != null){
					if(rsp.statusCode == 200){
						DrugDetail obj = new Gson().fromJson(new String(rsp.body),DrugDetail.class);
						// Flattens the detail into keys such as usage, otc and companyName for
						// ParamsCallback. The Long id is dropped because only String fields are
						// kept.
						Map<String,String> items = extractStringFields(DrugDetail.class, obj);
						return new CallbackTask(ParamsCallback.class, params[0], 200, items);
					} else{
						return new CallbackTask(ParamsCallback.class, params[0], 201, null);
					}
				}else{
					return new CallbackTask(ParamsCallback.class, params[0], ErrorUtils.parseErrorCode(rsp), null);
				}
				
				
			} catch (Exception e) {
				return new CallbackTask(ParamsCallback.class, params[0], 404, null);
			}

		}

	}
}
