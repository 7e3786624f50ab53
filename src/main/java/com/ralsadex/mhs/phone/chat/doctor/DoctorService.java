/*
 * Runs the doctor account requests: identity verification with two file uploads, loading and
 * updating the profile, registration, and loading consultation charges. Each public method logs a
 * caller method name and passes execute a DataWorker built from the listener followed by the
 * request values. DataWorker then passes them to createCallback as params, with params[0] as the
 * listener. Each createCallback makes its HTTP call through ApiClient and returns a CallbackTask
 * naming the listener interface and carrying an HttpStatus code, plus any parsed data. Except in
 * RegisterTask, 200 means success, 201 means a null or non-200 response, and 404 means an
 * exception was thrown.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

import org.apache.http.HttpStatus;

import java.io.File;
import java.util.HashMap;

public class DoctorService extends DataExecutor {
	static private String logTag = "UserServiceAddons";

	/**
	 * Index into the current thread's stack trace that chooses which frame's method name gets
	 * logged.
	 */
	static private int stackDepth = 2;

	static private String identifyUrl = "http://api.clinicapp.example:80/1/doctor/identify";
	static private String myInfoUrl = "http://api.clinicapp.example:80/1/doctor/myinfo";
	static private String updateUrl = "http://api.clinicapp.example:80/1/doctor/update";
	static private String registerUrl = "http://api.clinicapp.example:80/1/users/register_doctor";
	static private String chargeInfoUrl = "http://api.clinicapp.example:80/1/consult/charge/info";
	
	/**
	 * 身份认证
	 * @param name [0]姓名
	 * @param idCard [1]身份证
	 * @param hospital [2]所在医院
	 * @param department [3]所在科室
	 * @param title [4]职称
	 * @param deptTel [5]科室电话
	 * @param headPortrait [6]头像
	 * @param identification [7]执业证
	 * @param l [8]回调
	 */
	public void identifyDoctor(String name, String idCard, String hospital,
			String department, Integer title, String deptTel, String headPortrait,
			String identification, IdentifyListener l) {
		// Logs the method name taken from the frame at stackDepth, then queues the task.
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth]
				.getMethodName());

		// The argument order sets the params indexes: the listener is params[0], and name through
		// identification become params[1] to params[8], as IdentifyTask reads them.
		this.execute(new IdentifyTask(l, name, idCard, hospital, department, title, deptTel, headPortrait, identification));
	}

	/**
	 * 获取我的信息
	 * @param l
	 */
	public void loadMyInfo(MyInfoListener l) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth]
				.getMethodName());

		this.execute(new MyInfoTask(l));
	}

	/**
	 * 更新信息
	 * @param key [0]key
	 * @param value [1]value
	 * @param l
	 */
	public void updateDoctor(String key, String value, UpdateListener l) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth]
				.getMethodName());

		this.execute(new UpdateTask(l, key, value));
	}
	
	/**
	 * 注册
	 * @param loginName
	 * @param password
	 * @param code
	 * @param l
	 */
	public void registerDoctor (String loginName, String password, String code, RegisterListener l) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth]
				.getMethodName());

		this.execute(new RegisterTask(l, loginName, password, code));
	}
	
	/**
	 * 费用信息
	 * @param doctorUserId
	 * @param l
	 */
	public void loadChargeInfo(Long doctorUserId, ChargeInfoListener l) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// A null doctorUserId is allowed; ChargeInfoTask then leaves it out of the query.
		this.execute(new ChargeInfoTask(l, doctorUserId));
	}

	/**
	 * Fetches the charge list with a GET request and passes the parsed ConsultationInfo array to
	 * ChargeInfoListener.
	 */
	static private class ChargeInfoTask extends DataWorker {
		private String className = this.getClass().getName();

		public ChargeInfoTask(Object... objs) {
			super(objs);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(logTag, className);
			try {
				HashMap<String, String> map = new HashMap<String, String>();

                // Asks for page 1 with a page size of 100000, so the whole list comes back in one
                // request.
                map.put("currentPage", "1");
                map.put("pageSize", "100000");
                
                Long doctorUserId = (Long)params[1];
                if(doctorUserId != null) {
					map.put("doctorUserId", doctorUserId + "");
				}
				
				HttpResponse2 res = ApiClient.get(chargeInfoUrl, map);
				if (res != null) {
					if (res.statusCode == 200) {
						String json = new String(res.body);
						Gson gson = new Gson();
						// For an empty body, Gson returns null, so resp.data below throws a
						// NullPointerException and the catch reports 404.
						ChargeInfoResponse resp = gson.fromJson(json, ChargeInfoResponse.class);
						
						// A 200 whose JSON has no data field still reaches the listener, with a
						// null array.
						return new CallbackTask(ChargeInfoListener.class, params[0], HttpStatus.SC_OK, resp.data); 
					} else {
						Log.e(logTag, className + " [" + res.statusCode + "] " + new String(res.body));
					}
				}
			} catch (Exception ex) {
				return new CallbackTask(ChargeInfoListener.class, params[0], HttpStatus.SC_NOT_FOUND, null);
			}

			// Reached only for a null response or a non-200 status; the listener gets 201 and
			// null.
			return new CallbackTask(ChargeInfoListener.class, params[0], HttpStatus.SC_CREATED, null);
		}
	}

	/**
	 * The status is 200, 201 or 404 as ChargeInfoTask sets it; the array is non-null only on some
	 * 200 results.
	 */
	public interface ChargeInfoListener {
		void onChargeInfo(Integer status, ConsultationInfo[] infos);
	}

	static private class RegisterTask extends DataWorker {
		private String className = this.getClass().getName();

		public RegisterTask(Object... objs) {
			super(objs);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(logTag, className);
			// These casts happen before the try block, so a wrong argument type is not turned into
			// the 404 callback.
			String loginName = (String) params[1];
			String password = (String) params[2];
			String code = (String) params[3];
			try {
				HashMap<String, String> map = new HashMap<String, String>();

                map.put("loginName", loginName);
                map.put("password", password);
                map.put("code", code);
				
				// Sends the credentials as a form post through postRetry.
				HttpResponse2 res = ApiClient.postRetry(registerUrl, map);
				if (res != null) {
					if (res.statusCode == 200) {
						return new CallbackTask(RegisterListener.class, params[0], HttpStatus.SC_OK); 
					} else {
						Log.e(logTag, className + " [" + res.statusCode + "] " + new String(res.body));
					}
				}

				// Reached for a null response or a non-200 status. Unlike the other tasks, the
				// status comes from ErrorUtils.parseErrorCode(res) instead of a fixed 201.
				return new CallbackTask(RegisterListener.class, params[0], ErrorUtils.parseErrorCode(res));
			} catch (Exception ex) {
			}

			// The try block always returns, so this line runs only after a caught exception.
			return new CallbackTask(RegisterListener.class, params[0], HttpStatus.SC_NOT_FOUND);
		}
	}

	public interface RegisterListener {
		void onRegistered(Integer status);
	}

	/**
	 * Posts a single key/value pair as the profile change and reports only a status.
	 */
	static private class UpdateTask extends DataWorker {
		private String className = this.getClass().getName();

		public UpdateTask(Object... objs) {
			super(objs);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(logTag, className);
			String key = (String) params[1];
			String value = (String) params[2];
			try {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("key", key);
				map.put("value", value);

				// get response
				HttpResponse2 res = ApiClient.postRetry(updateUrl, map);
				if (res != null) {
					if (res.statusCode == 200) {
						return new CallbackTask(UpdateListener.class, params[0], HttpStatus.SC_OK); 
					} else {
						Log.e(logTag, className + " [" + res.statusCode + "] " + new String(res.body));
					}
				} 
			} catch (Exception ex) {
				return new CallbackTask(UpdateListener.class, params[0], HttpStatus.SC_NOT_FOUND);
			}

			// Reached for a null response or a non-200 status; the listener gets 201.
			return new CallbackTask(UpdateListener.class, params[0], HttpStatus.SC_CREATED);
		}
	}

	public interface UpdateListener {
		void onUpdated(Integer status);
	}

	static private class MyInfoTask extends DataWorker {
		private String className = this.getClass().getName();

		public MyInfoTask(Object... objs) {
			super(objs);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(logTag, className);

			try {
				// The request sends no query parameters.
				HttpResponse2 res = ApiClient.get(myInfoUrl, null);
				if (res != null) {
					if (res.statusCode == 200) {
						String json = new String(res.body);
						Gson gson = new Gson();
						DoctorProfile resp = gson.fromJson(json, DoctorProfile.class);
						
						// For an empty body, Gson yields null, so the listener can receive 200
						// with a null profile.
						return new CallbackTask(MyInfoListener.class, params[0], HttpStatus.SC_OK, resp); 
					} else {
						Log.e(logTag, className + " [" + res.statusCode + "] " + new String(res.body));
					}
				}
			} catch (Exception ex) {
				return new CallbackTask(MyInfoListener.class, params[0], HttpStatus.SC_NOT_FOUND, null);
			}

			return new CallbackTask(MyInfoListener.class, params[0], HttpStatus.SC_CREATED, null);
		}
	}

	public interface MyInfoListener {
		void onMyInfo(Integer status, DoctorProfile myInfo);
	}

	/**
	 * Posts the identity fields as a form together with the portrait and licence files.
	 */
	static private class IdentifyTask extends DataWorker {
		private String className = this.getClass().getName();

		public IdentifyTask(Object... objs) {
			super(objs);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(logTag, className);
			String name = (String) params[1];
			String idCard = (String) params[2];
			String hospital = (String) params[3];
			String department = (String) params[4];
			Integer title = (Integer) params[5];
			String deptTel = (String) params[6];
			String headPortrait = (String)params[7];
			String identification = (String) params[8];
			try {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("name", name);
				map.put("id_card", idCard);
				map.put("hospital", hospital);
				map.put("dept", department);
				// A null title becomes the text "null" here, not an empty value.
				map.put("job_title", title + "");
				map.put("dept_tel", deptTel);

				// A null path makes the File constructor throw, which is caught and reported as
				// 404 before any request is sent.
				File file1 = new File(headPortrait);
				File file2 = new File(identification);
				
				// get response
				HttpResponse2 res = ApiClient.postFiles(identifyUrl, map, 
						new String[] {"head_portrait", "identification"}, 
						new File[] {file1, file2});
				if (res != null) {
					if (res.statusCode == 200) {
						return new CallbackTask(IdentifyListener.class, params[0], HttpStatus.SC_OK); 
					} else {
						Log.e(logTag, className + " [" + res.statusCode + "] " + new String(res.body));
					}
				} 
			} catch (Exception ex) {
				return new CallbackTask(IdentifyListener.class, params[0], HttpStatus.SC_NOT_FOUND);
			}

			return new CallbackTask(IdentifyListener.class, params[0], HttpStatus.SC_CREATED);
		}
	}

	public interface IdentifyListener {
		void onIdentified(Integer status);
	}

}
