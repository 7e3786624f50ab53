/*
 * Wraps the online-department and discussion-group HTTP calls. Each public method logs one
 * stack-frame name. It then passes a DataWorker subclass to execute, built with the callback first
 * and the request arguments after. That worker's createCallback reads the same params array by
 * index, posts through ApiClient and returns a CallbackTask holding the callback from params[0], a
 * result code and any Gson-parsed body. Most tasks give 200 for HTTP 200 and 404 when an exception
 * is thrown. They give 201 for everything else: a null response, a non-200 status or an empty 200
 * body. The department-status task instead uses ErrorUtils codes and 500.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.GroupInfo;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.io.File;
import java.util.HashMap;

public class RoomApi extends DataExecutor {
	/**
	 * This tag is shared by every worker's Log and MhsLog calls; the workers add className to tell
	 * themselves apart.
	 */
	private static String tag = "RoomApiAddons";
	/**
	 * This is the index into the current thread's stack trace whose method name each public method
	 * logs. It counts frames from the top, so moving the log line into a helper method shifts
	 * which frame gets named.
	 */
	private static int stackDepth = 2;

	/**
	 * Each endpoint below is posted to by exactly one worker class.
	 */
	private static String createDeptUrl = "http://api.clinic.example:80/1/online_dept/create";
	private static String revokeDeptUrl = "http://api.clinic.example:80/1/online_dept/revoke";
	private static String modifyDeptUrl = "http://api.clinic.example:80/1/online_dept/modify";
	private static String listDeptUrl = "http://api.clinic.example:80/1/online_dept/list";
	private static String groupDetailUrl = "http://api.clinic.example:80/1/discuss_group/detail";
	private static String correspondingDeptUrl = "http://api.clinic.example:80/1/online_dept/get_corresponding_dept";
	private static String doctorUrl = "http://api.clinic.example:80/1/online_dept/doctor";
	private static String joinableDoctorsUrl = "http://api.clinic.example:80/1/online_dept/joinable_doctors";
	private static String groupDetailByConnectUrl = "http://api.clinic.example:80/1/discuss_group/detail/by_conect_group";
	private static String createDeptStatusUrl = "http://api.clinic.example:80/1/dept_status/create";
	/**
	 * 创建科室
	 * @param name 科室名字
	 * @param brief 科室简介
	 * @param address 科室地址
	 * @param imagePath 科室图片本地路径
	 * @param licencePath 单位营业执照本地路径
	 * @param onCompletion 回调
	 */
	public void createDept(String name, String brief, String address, String imagePath, String licencePath, DeptCreateCallback onCompletion) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// The argument order here (callback, name, brief, address, imagePath, licencePath) must
		// match the indexes 0 to 5 that createCallback casts.
		this.execute(new DeptCreateTask(onCompletion, name, brief, address, imagePath, licencePath));
	}
	public static class DeptCreateTask extends DataWorker {
		/**
		 * This is the runtime class name, so the log lines name the concrete worker.
		 */
		private String className = this.getClass().getName();
		public DeptCreateTask(Object... params) {
			super(params);
		}
		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(tag, className);
			// These casts sit outside the try, so an argument of the wrong type throws out of
			// createCallback rather than becoming a 404.
			String name = (String) params[1];
			String brief = (String) params[2];
			String address = (String) params[3];
			String imagePath = (String) params[4];
			String licencePath = (String) params[5];
			try {
				HashMap<String, String> fields = new HashMap<>();
				fields.put("name", name);
				fields.put("brief", brief);
				fields.put("address", address);
				// new File(null) throws NullPointerException, which the catch turns into 404. Both
				// paths therefore need to be non-null to reach the server.
				File imageFile = new File(imagePath);
				File authorizationFile = new File(licencePath);
				// The field names and files are paired by position: imageFile goes with imagePath
				// and authorizationFile with licencePath.
				String[] types = new String[] { "imageFile", "authorizationFile" };
				File[] files = new File[] { imageFile, authorizationFile };
				HttpResponse2 resp = ApiClient.postFiles(createDeptUrl, fields, types, files);
				// A null response skips the log and falls through to 201. A non-200 status logs
				// its body and then also returns 201.
				if (resp != null) {
					if (resp.statusCode == 200) {
						return new CallbackTask(DeptCreateCallback.class, params[0], 200);
					}
					Log.e(tag, className + " [" + resp.statusCode + "] " + new String(resp.body));
				}
			} catch (Exception e) {
				// Any exception thrown inside the try maps to 404, whether or not a response
				// arrived.
				return new CallbackTask(DeptCreateCallback.class, params[0], 404);
			}
			return new CallbackTask(DeptCreateCallback.class, params[0], 201);
		}
	}
	/**
	 * The statusCode here is 200, 201 or 404, following the rules in createCallback.
	 */
	public interface DeptCreateCallback {
		void onResult(Integer statusCode);
	}

	/**
	 * 撤销科室
	 * @param id 科室id
	 * @param onCompletion 撤销结果
	 */
	public void revokeDept(Long id, DeptRevokeCallback onCompletion) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// The argument order is (callback, id), matching params[0] and params[1] in
		// DeptRevokeTask.
		this.execute(new DeptRevokeTask(onCompletion, id));
	}
	public static class DeptRevokeTask extends DataWorker {
		private String className = this.getClass().getName();
		public DeptRevokeTask(Object... params) {
			super(params);
		}
		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(tag, className);
			Long id = (Long) params[1];
			try {
				HashMap<String, String> fields = new HashMap<>();
				// String concatenation turns id 42 into "42" and a null id into "null", so a null
				// id is still sent.
				fields.put("id", id+"");
				HttpResponse2 resp = ApiClient.postRetry(revokeDeptUrl, fields);
				if (resp != null) {
					if (resp.statusCode == 200) {
						return new CallbackTask(DeptRevokeCallback.class, params[0], 200);
					}
					Log.e(tag, className + " [" + resp.statusCode + "] " + new String(resp.body));
				}
			} catch (Exception e) {
				return new CallbackTask(DeptRevokeCallback.class, params[0], 404);
			}
			return new CallbackTask(DeptRevokeCallback.class, params[0], 201);
		}
	}
	public interface DeptRevokeCallback {
		void onResult(Integer statusCode);
	}

	/**
	 * 修改科室信息
	 * @param id 科室id
	 * @param brief 科室简介
	 * @param address 科室地址
	 * @param imageFile 科室图片本地路径，可为空
	 * @param onCompletion 回调
	 */
	public void modifyDept(Long id, String brief, String address, String imageFile, DeptModifyCallback onCompletion) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		this.execute(new DeptModifyTask(onCompletion, id, brief, address, imageFile));
	}
	public static class DeptModifyTask extends DataWorker {
		private String className = this.getClass().getName();
		public DeptModifyTask(Object... params) {
			super(params);
		}
		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(tag, className);
			Long id = (Long) params[1];
			String brief = (String) params[2];
			String address = (String) params[3];
			String imagePath = (String) params[4];
			try {
				HashMap<String, String> fields = new HashMap<>();
				fields.put("id", id + "");
				fields.put("brief", brief);
				fields.put("address", address);
				HttpResponse2 resp;
				// A null imagePath sends the text fields alone through postRetry. Any other value
				// sends a multipart post with the single field imageFile.
				if (imagePath != null){
					File imageFile = new File(imagePath);
					String[] types = new String[] { "imageFile" };
					File[] files = new File[] { imageFile };
					resp = ApiClient.postFiles(modifyDeptUrl, fields, types, files);
				}else{
					resp = ApiClient.postRetry(modifyDeptUrl, fields);
				}
				if (resp != null) {
					if (resp.statusCode == 200) {
						return new CallbackTask(DeptModifyCallback.class, params[0], 200);
					}
					Log.e(tag, className + " [" + resp.statusCode + "] " + new String(resp.body));
				}
			} catch (Exception e) {
				return new CallbackTask(DeptModifyCallback.class, params[0], 404);
			}
			return new CallbackTask(DeptModifyCallback.class, params[0], 201);
		}
	}
	public interface DeptModifyCallback {
		void onResult(Integer statusCode);
	}

	/**
	 * 获取科室列表
	 * @param onCompletion 回调
	 */
	public void listDepts(DeptListCallback onCompletion) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		this.execute(new DeptListTask(onCompletion));
	}
	private static class DeptListTask extends DataWorker {
		private String className = this.getClass().getName();
		public DeptListTask(Object... params) {
			super(params);
		}
		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(tag, className);
			try {
				// The list request sends no form fields, so null is passed as the field map.
				HttpResponse2 resp = ApiClient.post(listDeptUrl, null);
				if (resp != null) {
					if (resp.statusCode == 200) {
						String respData = new String(resp.body);
						// A 200 with an empty body skips parsing and falls through to 201 with
						// null rooms. Callbacks must expect null rooms on every code except 200.
						if (!TextUtils.isEmpty(respData)) {
							// Malformed JSON makes Gson throw a JsonSyntaxException, a
							// RuntimeException, which the catch reports as 404.
							Room[] respObj = new Gson().fromJson(respData,Room[].class);
							return new CallbackTask(DeptListCallback.class, params[0], 200, respObj);
						}
					} else {
						// Unlike the create and revoke workers, this one logs only in the non-200
						// branch; a null response falls through silently.
						Log.e(tag, className + " [" + resp.statusCode + "] " + new String(resp.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(DeptListCallback.class, params[0], 404, null);
			}
			return new CallbackTask(DeptListCallback.class, params[0], 201, null);
		}
	}
	/**
	 * This interface is shared by listDepts and getCorrespondingDepts. Rooms is null for 201 and
	 * 404.
	 */
	public interface DeptListCallback {
		void onResult(Integer statusCode, Room[] rooms);
	}

	/**
	 * 获取群组详细信息
	 * @param id 群组id
	 * @param onCompletion 回调
	 */
	public void getGroupDetail(Long id, GroupDetailCallback onCompletion) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		this.execute(new GroupDetailTask(onCompletion, id));
	}
	private static class GroupDetailTask extends DataWorker {
		private String className = this.getClass().getName();
		public GroupDetailTask(Object... params) {
			super(params);
		}
		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(tag, className);
			Long id = (Long) params[1];
			try {
				HashMap<String, String> fields = new HashMap<>();
				fields.put("id", id + "");
				HttpResponse2 resp = ApiClient.post(groupDetailUrl, fields);
				if (resp != null) {
					if (resp.statusCode == 200) {
						String respData = new String(resp.body);
						if (!TextUtils.isEmpty(respData)) {
							// The body is parsed into the consultation SDK's GroupInfo model, not
							// a type from this package.
							GroupInfo respObj = new Gson().fromJson(respData, GroupInfo.class);
							return new CallbackTask(GroupDetailCallback.class, params[0], 200, respObj);
						}
					} else {
						Log.e(tag, className + " [" + resp.statusCode + "] " + new String(resp.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(GroupDetailCallback.class, params[0], 404, null);
			}
			return new CallbackTask(GroupDetailCallback.class, params[0], 201, null);
		}
	}
	public interface GroupDetailCallback {
		void onResult(Integer statusCode, GroupInfo groupInfo);
	}

	/**
	 * 获取相对应的科室
	 * @param onCompletion 回调
	 */
	public void getCorrespondingDepts(DeptListCallback onCompletion) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		this.execute(new CorrespondingDeptTask(onCompletion));
	}
	/**
	 * This worker returns a Room array through DeptListCallback, with the same code and null rules
	 * as DeptListTask.
	 */
	private static class CorrespondingDeptTask extends DataWorker {
		private String className = this.getClass().getName();
		public CorrespondingDeptTask(Object... params) {
			super(params);
		}

		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(tag, className);
			try {
				HttpResponse2 resp = ApiClient.post(correspondingDeptUrl, null);
				if (resp != null) {
					if (resp.statusCode == 200) {
						String respData = new String(resp.body);
						if (!TextUtils.isEmpty(respData)) {
							Room[] respObj = new Gson().fromJson(respData,Room[].class);
							return new CallbackTask(DeptListCallback.class, params[0], 200, respObj);
						}
					} else {
						Log.e(tag, className + " [" + resp.statusCode + "] " + new String(resp.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(DeptListCallback.class, params[0], 404, null);
			}
			return new CallbackTask(DeptListCallback.class, params[0], 201, null);
		}
	}

	/**
	 * 提交科室医生操作
	 * @param id 科室id
	 * @param type 操作类型
	 * @param onCompletion 回调
	 */
	public void getDoctor(Long id, Integer type, DoctorCallback onCompletion) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		this.execute(new DoctorTask(onCompletion, id, type));
	}
	private static class DoctorTask extends DataWorker {
		private String className = this.getClass().getName();
		public DoctorTask(Object... params) {
			super(params);
		}
		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(tag, className);
			Long id = (Long) params[1];
			Integer type = (Integer) params[2];
			try {
				HashMap<String, String> fields = new HashMap<>();
				fields.put("id", id + "");
				// The type is sent as its string form; for example 3 becomes "3" and a null type
				// becomes "null".
				fields.put("type", type + "");
				HttpResponse2 resp = ApiClient.post(doctorUrl, fields);
				if (resp != null) {
					if (resp.statusCode == 200) {
						return new CallbackTask(DoctorCallback.class, params[0], 200);
					}
					Log.e(tag, className + " [" + resp.statusCode + "] " + new String(resp.body));
				}
			} catch (Exception e) {
				return new CallbackTask(DoctorCallback.class, params[0], 404);
			}
			return new CallbackTask(DoctorCallback.class, params[0], 201);
		}
	}
	/**
	 * Only the code is reported; a 200 carries no response body to the caller.
	 */
	public interface DoctorCallback {
		void onResult(Integer statusCode);
	}

	/**
	 * 获取可加入的医生列表
	 * @param onCompletion 回调
	 */
	public void getJoinableDoctors(JoinableDoctorsCallback onCompletion) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		this.execute(new JoinableDoctorsTask(onCompletion));
	}
	private static class JoinableDoctorsTask extends DataWorker {
		private String className = this.getClass().getName();
		public JoinableDoctorsTask(Object... params) {
			super(params);
		}
		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(tag, className);
			try {
				HttpResponse2 resp = ApiClient.post(joinableDoctorsUrl, null);
				if (resp != null) {
					if (resp.statusCode == 200) {
						String respData = new String(resp.body);
						if (!TextUtils.isEmpty(respData)) {
							// The body must be a JSON array of Doctor; a JSON object would make
							// Gson throw, which gives 404.
							Doctor[] respObj = new Gson().fromJson(respData,Doctor[].class);
							return new CallbackTask(JoinableDoctorsCallback.class, params[0], 200, respObj);
						}
					} else {
						Log.e(tag, className + " [" + resp.statusCode + "] " + new String(resp.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(JoinableDoctorsCallback.class, params[0], 404, null);
			}
			return new CallbackTask(JoinableDoctorsCallback.class, params[0], 201, null);
		}
	}
	public interface JoinableDoctorsCallback {
		void onResult(Integer statusCode, Doctor[] doctor);
	}

	/**
	 * 按关联群组查询群组详细信息
	 * @param groupId 群组id
	 * @param onCompletion 回调
	 */
	public void getConnectGroupDetail(String groupId, ConnectGroupDetailCallback onCompletion) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		this.execute(new ConnectGroupDetailTask(onCompletion, groupId));
	}
	private static class ConnectGroupDetailTask extends DataWorker {
		private String className = this.getClass().getName();
		public ConnectGroupDetailTask(Object... params) {
			super(params);
		}
		@Override
		public Runnable createCallback(Object[] params) {
			Log.i(tag, className);
			String groupId = (String) params[1];
			try {
				HashMap<String, String> fields = new HashMap<>();
				// With "" + groupId, a null groupId is sent as "null" instead of failing.
				fields.put("groupId", "" + groupId);
				HttpResponse2 resp = ApiClient.post(groupDetailByConnectUrl, fields);
				if (resp != null) {
					if (resp.statusCode == 200) {
						String respData = new String(resp.body);
						if (!TextUtils.isEmpty(respData)) {
							GroupInfo respObj = new Gson().fromJson(respData, GroupInfo.class);
							return new CallbackTask(ConnectGroupDetailCallback.class, params[0], 200, respObj);
						}
					} else {
						Log.e(tag, className + " [" + resp.statusCode + "] " + new String(resp.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(ConnectGroupDetailCallback.class, params[0], 404, null);
			}
			return new CallbackTask(ConnectGroupDetailCallback.class, params[0], 201, null);
		}
	}
	/**
	 * This has the same shape as GroupDetailCallback but is a separate interface. CallbackTask is
	 * given this class, so a GroupDetailCallback cannot be passed here.
	 */
	public interface ConnectGroupDetailCallback {
		void onResult(Integer statusCode, GroupInfo groupInfo);
	}

	/**
	 * 创建科室状态
	 * @param fileTypes 文件字段名
	 * @param files 文件
	 * @param content 内容
	 * @param deptId 科室id
	 * @param onCompletion 回调
	 */
	public void createDeptStatus(String[] fileTypes, File[] files, String content, String deptId, DeptStatusCallback onCompletion) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		this.execute(new DeptStatusCreateTask(onCompletion, fileTypes, files, content, deptId));
	}
	public static class DeptStatusCreateTask extends DataWorker {
		private String className = this.getClass().getName();
		public DeptStatusCreateTask(Object... params) {
			super(params);
		}
		@Override
		public Runnable createCallback(Object[] params) {
			// These casts are inside the try, so a wrong argument type here becomes a 500 instead
			// of escaping.
			MhsLog.info(tag, className);
			CallbackTask callback;
			try {
				String[] fileTypes = (String[]) params[1];
				File[] files = (File[]) params[2];
				String content = (String) params[3];
				String deptId = (String) params[4];
				HashMap<String, String> fields = new HashMap<>();
				fields.put("deptId", deptId);
				fields.put("content", content);
				HttpResponse2 resp = ApiClient.postFiles(createDeptStatusUrl, fields, fileTypes, files);
				// One combined test is used, so a null response and a non-200 response both go to
				// ErrorUtils.parseErrorCode.
				if (resp != null && resp.statusCode == 200) {
					// nexttime is 0 on all three paths of this worker.
					callback = new CallbackTask(DeptStatusCallback.class, params[0], 200, 0);
				} else {
					MhsLog.info(tag, "服务器返回数据为空");
					callback = new CallbackTask(DeptStatusCallback.class, params[0], ErrorUtils.parseErrorCode(resp), 0);
				}
			} catch (Exception e) {
				MhsLog.error(tag, "服务器错误" + e);
				// This worker reports exceptions as 500, whereas the other workers use 404.
				callback = new CallbackTask(DeptStatusCallback.class, params[0], 500, 0);
			}
			return callback;
		}
	}

	public interface DeptStatusCallback {
		void onResult(Integer statusCode, int nexttime);
	}

	/**
	 * The room's discussion group by its own id (the room list asks with the room's
	 * discussGroupId): the same request as getGroupDetail.
	 */
	public void getConnectGroupDetail(Long id, GroupDetailCallback onCompletion) {
		// This overload takes a Long, so the call goes to the group-detail endpoint and its
		// GroupDetailCallback, not to the connect-group endpoint used by the String overload. A
		// bare null argument matches both overloads and does not compile.
		getGroupDetail(id, onCompletion);
	}
}
