/*
 * Turns doctor, hospital, department, drugstore, evaluation and registration queries into HTTP
 * calls to the clinic API, with one DataWorker subclass per call. Each worker's createCallback
 * reads positional values from args, builds either a query string or a form map, sends it through
 * ApiClient.post or postRetry, and decodes the reply with Gson or org.json. Every worker passes
 * args[0] unchanged into a CallbackTask, together with a callback interface declared in
 * DoctorService, a status code and the decoded result. The code is 200 on success,
 * ErrorUtils.parseErrorCode(resp) for other replies, and 500 whenever anything in the try block
 * throws. The workers share only the static URL strings and the log tag, and any Gson instance is
 * built per call.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.service.DataWorker.CallbackTask;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.http.DoctorService.AppointmentCallback;
import com.ralsadex.mhs.phone.http.DoctorService.HospitalInfoCallback;
import com.ralsadex.mhs.phone.http.DoctorService.NearbyHospitalsCallback;
import com.ralsadex.mhs.phone.http.DoctorService.RegistrationListCallback;
import com.ralsadex.mhs.phone.http.DoctorService.NearDrugstoresCallback;
import com.ralsadex.mhs.phone.http.DoctorService.CityHospitalsCallback;
import com.ralsadex.mhs.phone.http.DoctorService.DeptCategoriesCallback;
import com.ralsadex.mhs.phone.http.DoctorService.DoctorDetailCallback;
import com.ralsadex.mhs.phone.http.DoctorService.DoctorListCallback;
import com.ralsadex.mhs.phone.http.DoctorService.JsonResultCallback;
import com.ralsadex.mhs.phone.http.DoctorService.EvaluateDoctorCallback;
import com.ralsadex.mhs.phone.http.DoctorService.DoctorEvaluatesCallback;
import com.ralsadex.mhs.phone.http.DoctorService.StringResultCallback;
import com.ralsadex.mhs.phone.http.bean.model.DeptCategory;
import com.ralsadex.mhs.phone.http.bean.model.DoctorInfo;
import com.ralsadex.mhs.phone.http.bean.model.Hospital;
import com.ralsadex.mhs.phone.http.bean.model.LocationQuery;
import com.ralsadex.mhs.phone.http.bean.model.NearDrugstoreRequest;
import com.ralsadex.mhs.phone.http.bean.model.ResultStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorService2 {
	
	/**
	 * Log tag shared by every worker below, so all their request and response lines appear under
	 * this one tag.
	 */
	private static final String TAG = "DoctorServiceWorker";
	
	/**
	 * Endpoint URLs for the clinic API, all on one host and port; each worker either appends query
	 * parameters to one of these or posts form parameters to it. Most paths sit under version 1,
	 * and only the reservation path sits under version 2.
	 */
	private static String drugstoreByCoordinateUrl ="http://api.clinic.example:80/1/drugstores/by_coordinate";//获取坐标附件的药店
	private static String nearbyHospitalUrl ="http://api.clinic.example:80/1/hospital/nearby";//附近的医院
	private static String hospitalInfoUrl = "http://api.clinic.example:80/1/hospital/info";//医院详情
	private static String deptCategoryUrl = "http://api.clinic.example:80/1/dept/category";//科室分类
	private static String deptCategoryDeptUrl = "http://api.clinic.example:80/1/dept/category_dept";//科室大类和子科室
	private static String deptInfoUrl = "http://api.clinic.example:80/1/dept/info";//科室详情
	private static String doctorByDeptUrl = "http://api.clinic.example:80/1/doctor/by_dept_id";//根据科室查询医生
	private static String recommendDoctorUrl = "http://api.clinic.example:80/1/doctor/recommend_doctor";//针对症状推荐医生
	private static String doctorInfoUrl ="http://api.clinic.example:80/1/doctor/info";//获取医生详情
	private static String favoritesUrl ="http://api.clinic.example:80/1/doctor/favorites";//收藏或取消收藏医生
	private static String evaluateInfosUrl ="http://api.clinic.example:80/1/doctor/evaluate_infos";//获取医生评价列表
	/**
	 * Same string as evaluateInfosUrl. The evaluation list is fetched by appending doctorId and
	 * paging to the URL, while submission posts form parameters through postRetry.
	 */
	private static String evaluateSubmitUrl ="http://api.clinic.example:80/1/doctor/evaluate_infos";//提交医生评价
	private static String belongsHospitalsUrl ="http://api.clinic.example:80/1/doctor/belongs_hospitals";//获取所在城市的医院列表
	private static String reserveUrl ="http://api.clinic.example:80/2/registration/reserve";//预约挂号
	/**
	 * This URL serves both RegistrationListWorker, which sends paging parameters, and the add
	 * branch of RegistrationSaveWorker, which sends person fields; registrationListUrl holds the
	 * same string.
	 */
	private static String registrationInfosUrl ="http://api.clinic.example:80/1/registration/infos";
	private static String registrationListUrl ="http://api.clinic.example:80/1/registration/infos";
	private static String registrationDeleteUrl ="http://api.clinic.example:80/1/registration/infos/delete";
	private static String registrationUpdateUrl ="http://api.clinic.example:80/1/registration/infos/update";
	
	
	/**
	 * 获取当前坐标附近或所在城市的医院列表
	 */
	public static class HospitalListWorker extends DataWorker {
		
		/**
		 * Runtime class name, logged at the start of each createCallback so that entries under the
		 * shared TAG can be told apart by worker.
		 */
		private String className = getClass().getName();
		
		/**
		 * 位置数据请求
		 */
		public static final int MODE_NEARBY = 0; //按当前位置附近查询
		/**
		 * Only MODE_CITY is tested in createCallback; MODE_NEARBY and any other value take the
		 * coordinate branch.
		 */
		public static final int MODE_CITY = 1; //按城市查询
		
		public HospitalListWorker(Object... args) {
			super(args);
		}

		/**
		 * Expects args[0] as the value handed back unchanged in the CallbackTask, args[1] as a
		 * LocationQuery and args[2] as an Integer mode. All inputs go into the URL and the form
		 * map is null. On a 200 with a non-empty body, Gson decodes a hospital list. A bad cast, a
		 * network failure or malformed JSON all end in 500 with a null list.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			List result = null;
			try {
				int model = (Integer) args[2];
				LocationQuery query = (LocationQuery) args[1];
				
				StringBuffer url = new StringBuffer();
				// City mode sends cityId plus paging to the city hospital endpoint. For example,
				// cityId 3, pageNum 1 and pageSize 20 give
				// belongsHospitalsUrl?cityId=3&pageNum=1&pageSize=20.
				if(model == MODE_CITY){
					url.append(belongsHospitalsUrl).append("?");
				        url.append("cityId=").append(query.cityId);
				        url.append("&pageNum=").append(query.pageNum);
				        url.append("&pageSize=").append(query.pageSize);
				        
				}else {
					url.append(nearbyHospitalUrl).append("?");
			        url.append("lat=").append(query.lat);
			        url.append("&lon=").append(query.lon);
			        // The radius goes out under the parameter name raidus, read from the query
			        // field of the same name.
			        url.append("&raidus=").append(query.raidus);
			        url.append("&pageNum=").append(query.pageNum);
			        url.append("&pageSize=").append(query.pageSize);
				}

				MhsLog.info(TAG,"请求服务器url:"+url.toString());

				HttpResponse2 resp = ApiClient.post(url.toString(), null);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:code:["+resp.statusCode+"],data:"+data);
				// A 200 with an empty body is treated as a failure and takes the error-code
				// branch, not the success branch.
				if (resp != null && resp.statusCode == 200 && !"".equals(data)) {
					
					Gson  mGson = new Gson();
					// Gson needs the generic list Type supplied by the token, because a plain
					// class literal cannot carry the element type of a List.
					result = mGson.fromJson(data, new HospitalListTypeToken(this).getType());
					// NearbyHospitalsCallback is the callback type in both modes, city mode
					// included.
					callback = new CallbackTask(NearbyHospitalsCallback.class,args[0],200,result);
				} else {
					MhsLog.info(TAG,"服务器返回数据为空");
					callback = new CallbackTask(NearbyHospitalsCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误:"+e);
				callback = new CallbackTask(NearbyHospitalsCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	
	/**
	 * 获取医院详情
	 */
	public static class HospitalInfoWorker extends DataWorker  {

		private String className = getClass().getName();

		public HospitalInfoWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] must be a boxed Long hospital id; an Integer or any other type fails the cast
		 * and reports 500.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			Hospital result = null;
			try {
				
				long id = (Long) args[1];
				
				StringBuffer url = new StringBuffer(hospitalInfoUrl);
				 url.append("?");
				 url.append("id=").append(id);
				 
				 MhsLog.info(TAG,"请求服务器url:"+url.toString());
				HttpResponse2 resp = ApiClient.post(url.toString(), null);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:"+data);
				if (resp != null && resp.statusCode == 200 && !"".equals(data)) {
					
					Gson  mGson = new Gson();
					result = mGson.fromJson(data, Hospital.class);
					// The hospitalConsults array is decoded a second time from the raw JSON into
					// the cousults field, using its own list type. If this step throws, the catch
					// reports 500 while still passing the already filled result.
					JSONObject obj = new JSONObject(data);
					result.cousults = mGson.fromJson(obj.optString("hospitalConsults"),new HospitalConsultListTypeToken(this).getType());
					callback = new CallbackTask(HospitalInfoCallback.class,args[0],200,result);
				} else {
					MhsLog.info(TAG,"服务器返回数据为空");
					callback = new CallbackTask(HospitalInfoCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误:"+e);
				callback = new CallbackTask(HospitalInfoCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	
	/**
	 * 获取所在城市的医院列表
	 */
	public static class BelongsHospitalsWorker extends DataWorker {
		
		private String className = getClass().getName();
		
		public BelongsHospitalsWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] is appended to cityId through its toString, so any object type is accepted. No
		 * paging parameters are sent here, unlike the city mode of HospitalListWorker.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			List result = null;
			try {
				
				StringBuffer url = new StringBuffer(belongsHospitalsUrl);
				 url.append("?");
				 url.append("cityId=").append(args[1]);
				 
				 MhsLog.info(TAG,"请求服务器url:"+url.toString());
				HttpResponse2 resp = ApiClient.post(url.toString(), null);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:"+data);
				if (resp != null && resp.statusCode == 200 && !"".equals(data)) {
					
					Gson  mGson = new Gson();
					result = mGson.fromJson(data, new CityHospitalListTypeToken(this).getType());
					callback = new CallbackTask(CityHospitalsCallback.class,args[0],200,result);
				} else {
					MhsLog.info(TAG,"服务器返回数据为空");
					callback = new CallbackTask(CityHospitalsCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误:"+e);
				callback = new CallbackTask(CityHospitalsCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	
	/**
	 * 获取当前坐标附近的药店列表
	 */
	public static class DrugstoreWorker extends DataWorker {
		
		private String className = getClass().getName();
		
		public DrugstoreWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] is a NearDrugstoreRequest whose fields are sent as form parameters through
		 * postRetry rather than in the URL. The CallbackTask carries an extra total count, which
		 * stays 0 unless the server reports status 0.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			List result = null;
			int total = 0;
			try {
				
				NearDrugstoreRequest query = (NearDrugstoreRequest) args[1];
				
				HashMap<String, String> params = new HashMap<String, String>();
				// currentLocation is sent only when non-empty, while keyWords is always put into
				// the map, even when null.
				if(StringUtil.isNotEmpty(query.currentLocation))
					params.put("currentLocation", query.currentLocation);
				params.put("keyWords", query.keyWords);
				params.put("radius", ""+query.radius);//半径
				params.put("pageNum", ""+query.pageNum);//页码
				params.put("pageSize", ""+query.pageSize);//显示个数
				
				 MhsLog.info(TAG,"请求服务器url:"+drugstoreByCoordinateUrl+"当前加载第"+query.pageNum+"页");
				HttpResponse2 resp = ApiClient.postRetry(drugstoreByCoordinateUrl, params);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:"+data);
				if (resp != null && resp.statusCode == 200 && !"".equals(data)) {
					Gson  mGson = new Gson();
					ResultStatus status= mGson.fromJson(data, ResultStatus.class);
					// Only status 0 fills total and the list from the results field. For example,
					// {"status":0,"total":42,"results":[...]} gives total 42 and the decoded list.
					// Any other status still reports code 200, but with a null list and total 0.
					if(status != null && status.status ==0){
						total = status.total;
						JSONObject obj = new JSONObject(data);
						result = mGson.fromJson(obj.optString("results"),new DrugstoreListTypeToken(this).getType());
					}
					callback = new CallbackTask(NearDrugstoresCallback.class,args[0],200,result,total);
				} else {
					MhsLog.info(TAG,"服务器返回数据为空");
					callback = new CallbackTask(NearDrugstoresCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result,total);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误:"+e);
				e.printStackTrace();
				callback = new CallbackTask(NearDrugstoresCallback.class,args[0],500,result,total);
			}
			return callback;
		}

	}

	/**
	 * 查询科室大类及子科室
	 */
	public static class DeptCategoryWorker extends DataWorker {
		
		private String className = getClass().getName();
		
		public DeptCategoryWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] is a Long hospital id. The body is read as a top-level JSON array; each element
		 * becomes a DeptCategory, and its depts sub-array is decoded again with the
		 * DeptListTypeToken type. The result keeps the server's order, one entry per array
		 * element.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			List<DeptCategory> result = null;
			try {
				
				long id = (Long) args[1];
				
				StringBuffer url = new StringBuffer(deptCategoryDeptUrl);
				 url.append("?");
				 url.append("hospitalId=").append(id);
				 
				 MhsLog.info(TAG,"请求服务器url:"+url.toString());
				HttpResponse2 resp = ApiClient.post(url.toString(), null);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:"+data);
				if (resp != null && resp.statusCode == 200 && !"".equals(data)) {
					
					Gson  mGson = new Gson();
					JSONArray array = new JSONArray(data);
					if (array != null) {
						result = new ArrayList<DeptCategory>();
						int length = array.length();
						Type type = new DeptListTypeToken(this).getType();
						DeptCategory category = null;
						JSONObject object;
						for (int i = 0; i < length; i ++) {
							object = array.optJSONObject(i);
							category = new DeptCategory();
							category = mGson.fromJson(object.toString(), DeptCategory.class);
							// depts is re-decoded only when its text is non-empty; otherwise the
							// category keeps whatever Gson produced for that field from the whole
							// object.
							if(StringUtil.isNotEmpty(object.optString("depts")))
							    category.depts = mGson.fromJson(object.optString("depts"),type);
							result.add(category);
						}
						
					}
				
					callback = new CallbackTask(DoctorService.CategoryDeptsCallback.class,args[0],200,result);
				} else {
					MhsLog.info(TAG,"服务器返回数据为空");
					callback = new CallbackTask(DoctorService.CategoryDeptsCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误:"+e);
				callback = new CallbackTask(DoctorService.CategoryDeptsCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	
	/**
	 * 查询科室大类
	 */
	public static class DeptListWorker extends DataWorker {
		
		private String className = getClass().getName();
		
		public DeptListWorker(Object... args) {
			super(args);
		}

		/**
		 * Sends the same hospitalId request as DeptCategoryWorker, but to the category-only
		 * endpoint. The body is decoded straight into a list, without the per-element depts pass.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			List result = null;
			try {
				
				long id = (Long) args[1];
				
				StringBuffer url = new StringBuffer(deptCategoryUrl);
				 url.append("?");
				 url.append("hospitalId=").append(id);
				 
				 MhsLog.info(TAG,"请求服务器url:"+url.toString());
				HttpResponse2 resp = ApiClient.post(url.toString(), null);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:"+data);
				if (resp != null && resp.statusCode == 200 && !"".equals(data)) {
					
					Gson  mGson = new Gson();
					result = mGson.fromJson(data, new DeptCategoryListTypeToken(this).getType());
					callback = new CallbackTask(DeptCategoriesCallback.class,args[0],200,result);
				} else {
					MhsLog.info(TAG,"服务器返回数据为空");
					callback = new CallbackTask(DeptCategoriesCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误:"+e);
				callback = new CallbackTask(DeptCategoriesCallback.class,args[0],500,result);
			}

			return callback;
		}

	}


	/**
	 * 根据科室查询医生列表或者症状分析查询
	 */
	public static class DoctorListWorker extends DataWorker {
		
		private String className = getClass().getName();
		
		public DoctorListWorker(Object... args) {
			super(args);
		}

		/**
		 * Argument layout: args[1] hospital id, args[2] dept id, args[3] pageNum, args[4]
		 * pageSize, args[5] symptom keys as a String, args[6] age, args[7] sex. args[5] is read
		 * and cast on every call, so the array needs at least six entries even for a department
		 * search. A non-String at args[5] fails the cast and reports 500.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			List result = null;
			try {
				StringBuffer url = new StringBuffer();
				// Non-empty keys select the symptom recommendation endpoint and leave out the
				// hospital and dept ids. Otherwise the hospital and dept ids are used, and age and
				// sex are not sent. For example, keys fever, pageNum 1, pageSize 10, age 30 and
				// sex 1 yield recommendDoctorUrl?keys=fever&pageNum=1&pageSize=10&age=30&sex=1.
				if(StringUtil.isNotEmpty((String)args[5])){//通过症状查询医生
					url.append(recommendDoctorUrl);//症状分析url
					url.append("?");
				        url.append("keys=").append(args[5]);
				        url.append("&pageNum=").append(args[3]);
				        url.append("&pageSize=").append(args[4]);
				        url.append("&age=").append(args[6]);
				        url.append("&sex=").append(args[7]);
				}else {
					url.append(doctorByDeptUrl);
					url.append("?");
				        url.append("hospitalId=").append(args[1]);
				        url.append("&deptId=").append(args[2]);
				        url.append("&pageNum=").append(args[3]);
				        url.append("&pageSize=").append(args[4]);
				}

				MhsLog.info(TAG,"请求服务器url:"+url.toString());

				HttpResponse2 resp = ApiClient.post(url.toString(), null);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:"+data);
				if (resp != null && resp.statusCode == 200 && !"".equals(data)) {
					Gson  mGson = new Gson();
					
					result = mGson.fromJson(data, new DoctorListTypeToken(this).getType());
					callback = new CallbackTask(DoctorListCallback.class,args[0],200,result);
				} else {
					MhsLog.info(TAG,"服务器返回数据为空");
					callback = new CallbackTask(DoctorListCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误:"+e);
				callback = new CallbackTask(DoctorListCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	
	/**
	 * 获取医生详情
	 */
	public static class DoctorInfoWorker extends DataWorker  {

		private String className = getClass().getName();

		public DoctorInfoWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] is a Long doctor id placed in the URL, and the body is decoded into a single
		 * DoctorInfo.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			DoctorInfo result = null;
			try {
				
				long doctorId = (Long) args[1];
				
				StringBuffer url = new StringBuffer(doctorInfoUrl);
				 url.append("?");
				 url.append("doctorId=").append(doctorId);
				 
				 MhsLog.info(TAG,"请求服务器url:"+url.toString());
				HttpResponse2 resp = ApiClient.post(url.toString(), null);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:"+data);
				if (resp != null && resp.statusCode == 200 && !"".equals(data)) {
					
					Gson  mGson = new Gson();
					result = mGson.fromJson(data, DoctorInfo.class);
					callback = new CallbackTask(DoctorDetailCallback.class,args[0],200,result);
				} else {
					MhsLog.info(TAG,"服务器返回数据为空");
					callback = new CallbackTask(DoctorDetailCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误:"+e);
				callback = new CallbackTask(DoctorDetailCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	
	/**
	 * 收藏与取消收藏医生
	 */
	public static class FavoritesWorker extends DataWorker  {

		private String className = getClass().getName();

		public FavoritesWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] is the access token and args[2] a Long doctor id; both are posted as form
		 * parameters through postRetry. The body is handed back as a raw JSONObject, so reading
		 * its fields is left to the JsonResultCallback implementation.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			JSONObject result = null;
			try {
				//access_token   doctorId
				
				String accessToken = (String) args[1];
				long doctorId = (Long) args[2];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				params.put("doctorId", ""+doctorId);
				
				MhsLog.info(TAG,"请求服务器url:"+favoritesUrl+",doctorId="+doctorId);
				HttpResponse2 resp = ApiClient.postRetry(favoritesUrl, params);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:"+data);
				if (resp != null && resp.statusCode == 200 && !"".equals(data)) {
					// A body that is not a JSON object throws here and turns a 200 reply into a
					// 500.
					result = new JSONObject(data);
					callback = new CallbackTask(JsonResultCallback.class,args[0],200,result);
				} else {
					MhsLog.info(TAG,"服务器返回数据为空");
					callback = new CallbackTask(JsonResultCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误"+e);
				callback = new CallbackTask(JsonResultCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	
	
	/**
	 * 根据医生ID获取评价列表
	 */
	public static class DoctorEvaluateListWorker extends DataWorker {
		
		private String className = getClass().getName();
		
		public DoctorEvaluateListWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] is the doctor id, args[2] pageNum and args[3] pageSize, each appended through
		 * toString. The reply is decoded into a list with EvaluateListTypeToken.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			List  result = null;
			try {
				//doctorId 医生id  pageNum  pageSize
				
				
				StringBuffer url = new StringBuffer();
			        url.append(evaluateInfosUrl).append("?");
			        url.append("doctorId=").append(args[1]);
			        url.append("&pageNum=").append(args[2]);
			        url.append("&pageSize=").append(args[3]);
				

				MhsLog.info(TAG,"请求服务器url:"+url.toString());

				HttpResponse2 resp = ApiClient.post(url.toString(), null);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:"+data);
				if (resp != null && resp.statusCode == 200 && !"".equals(data)) {
					
					Gson  mGson = new Gson();
					result = mGson.fromJson(data, new EvaluateListTypeToken(this).getType());
					callback = new CallbackTask(DoctorEvaluatesCallback.class,args[0],200,result);
				} else {
					MhsLog.info(TAG,"服务器返回数据为空");
					callback = new CallbackTask(DoctorEvaluatesCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误"+e);
				 callback = new CallbackTask(DoctorEvaluatesCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	
	
	/**
	 * 提交医生评价
	 */
	public static class EvaluateWorker extends DataWorker {
		
		private String className = getClass().getName();
		
		public EvaluateWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] is the token, args[2] the DoctorInfo being rated, args[3] to args[5] Integer
		 * ratings and args[6] the text. Unlike the list workers, any 200 counts as success even
		 * with an empty body, and the raw body string is the result.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			String result =null;
			try {

				String accessToken = (String) args[1];
				DoctorInfo doctor = (DoctorInfo) args[2];
				Integer score = (Integer) args[3];
				Integer state = (Integer) args[4];
				Integer recompose = (Integer) args[5];
				String evaluate = (String) args[6];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				// cityId is always sent as 0, while cityName comes from the doctor record.
				params.put("cityId", "0");
				params.put("cityName", doctor.city);
				params.put("hospitalId", ""+doctor.hospitalId);
				params.put("hospitalName", doctor.hospitalName);
				params.put("deptId", ""+doctor.deptId);
				params.put("deptName", doctor.deptName);
				params.put("doctorId", ""+doctor.id);
				params.put("doctorName", doctor.name);
				// The score, state, recompose and text values go out under the keys item4 to
				// item7, in that order.
				params.put("item4", ""+score);
				params.put("item5", ""+state);
				params.put("item6", ""+recompose);
				params.put("item7", evaluate);

				MhsLog.info(TAG,"请求服务器url:"+evaluateSubmitUrl+",doctorId="+doctor.id+",dName="+doctor.name);

				HttpResponse2 resp = ApiClient.postRetry(evaluateSubmitUrl, params);
				String data =new String(resp.body);
				MhsLog.info(TAG,"服务器返回数据:"+data+",resp="+resp);
				if (resp != null && resp.statusCode == 200 ) {
					
					result = data;
					callback = new CallbackTask(EvaluateDoctorCallback.class,args[0],200,result);
				} else {
					MhsLog.error(TAG,className+" ["+resp.statusCode+"] "+data);
					callback = new CallbackTask(EvaluateDoctorCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误"+e);
				 callback = new CallbackTask(EvaluateDoctorCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	

	/**
	 * 提交预约挂号
	 */
	public static class ReserveWorker extends DataWorker {
		
		private String className = getClass().getName();
		
		public ReserveWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] is the real name, args[2] the id card, args[3] the phone and args[4] the user
		 * account. They are posted as idcard, name, cellphone and user_account through postRetry.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			String result = null;
			try {
				
				String realName = (String) args[1];
				String idCard =(String)args[2];
				String phone  =(String)args[3];
				String account=(String)args[4];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("idcard", idCard);
				params.put("name", realName);
				params.put("cellphone", phone);
				params.put("user_account", account);
				
				MhsLog.info(TAG,"请求服务器url:"+reserveUrl);

				HttpResponse2 resp = ApiClient.postRetry(reserveUrl, params);
				String data =new String(resp.body);
				
				MhsLog.info(TAG,"服务器返回数据:"+data+",resp="+resp);
				if (resp != null && resp.statusCode == 200 ) {
					JSONObject object = new JSONObject(data);
					 // The result is the reply's url field, or an empty string when that field is
					 // absent, so a 200 with an empty result means the server answered without a
					 // link. A reply that is not a JSON object throws and reports 500.
					 String link="";
					if(object.has("url")){
						link= object.getString("url");
					}
					result = link;
					callback = new CallbackTask(AppointmentCallback.class,args[0],200,result);
				} else {
					MhsLog.error(TAG,className+" ["+resp.statusCode+"] "+data);
					callback = new CallbackTask(AppointmentCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误"+e);
				 callback = new CallbackTask(AppointmentCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	
	/**
	 * 遍历就诊人
	 */
	public static class RegistrationListWorker extends DataWorker {
		
		private String className = getClass().getName();
		
		public RegistrationListWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] and args[2] are the Integer page number and page size, and args[3] is the user
		 * account. They are posted as form parameters under snake_case keys through ApiClient.post
		 * rather than postRetry.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			List result = null;
			try {
				Integer pageNum =(Integer)args[1];
				Integer pageSize =(Integer)args[2];
				String account = (String)args[3];
				

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("page_num", ""+pageNum);
				params.put("page_size", ""+pageSize);
				params.put("user_account", account);
				

				HttpResponse2 resp = ApiClient.post(registrationInfosUrl, params);
				String data =new String(resp.body);
				
				MhsLog.info(TAG,"服务器返回数据:"+data+",resp="+resp);
				if (resp != null && resp.statusCode == 200 ) {
			
					// The list is carried inside the msg field, so its text is pulled out first
					// and then decoded by Gson with ConsultInfoListTypeToken. When msg is missing,
					// an empty string is handed to Gson instead.
					JSONObject object = new JSONObject(data);
					String info="";
					if(object !=null && object.has("msg")){
						info = object.getString("msg");
					}
					
					Gson  mGson = new Gson();
					result = mGson.fromJson(info, new ConsultInfoListTypeToken(this).getType());
					callback = new CallbackTask(RegistrationListCallback.class,args[0],200,result);
				} else {
					MhsLog.error(TAG,className+" ["+resp.statusCode+"] "+data);
					callback = new CallbackTask(RegistrationListCallback.class,args[0],ErrorUtils.parseErrorCode(resp),null);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误"+e);
				 callback = new CallbackTask(RegistrationListCallback.class,args[0],500,null);
			}

			return callback;
		}

	}
	
	/**
	 * 添加、删除或修改就诊人信息
	 */
	public static class RegistrationSaveWorker extends DataWorker {
		
		private String className = getClass().getName();
		
		public RegistrationSaveWorker(Object... args) {
			super(args);
		}

		/**
		 * args[1] is the record id as a Long, args[2] the operation code, and args[3] to args[6]
		 * the name, id card, phone and account. The operation code picks both the endpoint and the
		 * parameters: 1 adds with the person fields, 2 deletes by id, and 3 updates by id with all
		 * fields.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG,className);
			CallbackTask callback;
			String result = null;
			try {
				Long infoId = (Long)args[1];
				// Unboxing a null or a non-Integer here throws and reports 500.
				int operation = (Integer)args[2];
				String realName = (String) args[3];
				String idCard =(String)args[4];
				String phone  =(String)args[5];
				String account=(String)args[6];
				
				
				String url ="";
				HashMap<String, String> params = new HashMap<String, String>();
				// Any operation other than 1, 2 or 3 leaves url as an empty string and params
				// empty, and both are still passed to postRetry.
				if(operation == 1){
					params.put("idcard", idCard);
					params.put("name", realName);
					params.put("cellphone", phone);
					params.put("user_account", account);
					url = registrationInfosUrl;
				}else if(operation == 2){
					// A null infoId is sent as the text null, because string concatenation turns a
					// null reference into that word.
					params.put("id", ""+infoId);
					url = registrationDeleteUrl;
				}else if(operation == 3){
					params.put("id", ""+infoId);
					params.put("idcard", idCard);
					params.put("name", realName);
					params.put("cellphone", phone);
					params.put("user_account", account);
					url = registrationUpdateUrl;
				}
				
				MhsLog.info(TAG,"请求服务器url:"+url+",id="+infoId);

				HttpResponse2 resp = ApiClient.postRetry(url, params);
				String data =new String(resp.body);
				
				MhsLog.info(TAG,"服务器返回数据:"+data+",resp="+resp);
				// Success needs only status 200; the raw body, even if empty, becomes the String
				// result for StringResultCallback.
				if (resp != null && resp.statusCode == 200 ) {
					result = data;
					callback = new CallbackTask(StringResultCallback.class,args[0],200,result);
				} else {
					MhsLog.error(TAG,className+" ["+resp.statusCode+"] "+data);
					callback = new CallbackTask(StringResultCallback.class,args[0],ErrorUtils.parseErrorCode(resp),result);
				}
				
			} catch (Exception e) {
				MhsLog.error(TAG,"服务器错误"+e);
				 callback = new CallbackTask(StringResultCallback.class,args[0],500,result);
			}

			return callback;
		}

	}
	
}
