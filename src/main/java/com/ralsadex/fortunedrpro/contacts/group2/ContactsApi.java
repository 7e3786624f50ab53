/*
 * Wraps each contact and group server call in its own DataWorker subclass. A public method logs
 * its call, then passes the callback and its arguments to execute, and the worker's createCallback
 * posts form parameters to a fixed endpoint. Every worker reads input[0] as the callback and the
 * later slots in the order the public method passed them, so that order must match on both sides.
 * Each worker returns a CallbackTask built from the callback interface, the callback and a status
 * code, plus a parsed payload for fetch calls. Status 200 means HTTP 200, 201 means no response or
 * another HTTP status, and 404 means an exception was thrown.
 */
package com.ralsadex.fortunedrpro.contacts.group2;

import android.util.Log;

import com.google.gson.Gson;
import com.jalroza.messaging.model.DiscussGroupInfo;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.util.HashMap;

/**
 * 联系人及分组相关的网络接口
 */
public class ContactsApi extends DataExecutor {
	
	private static String TAG = "ContactsApi";		// 模块标签
	
	/**
	 * Which method this frame index names depends on how many runtime frames sit above the caller,
	 * so changing it shifts the name that is logged.
	 */
	private static int STACK_DEPTH = 2;	// 打印当前的实现方法名时的栈深度
	
	private static String GROUP_LIST_URL = "http://api.medcare.example:80/1/patient/group_list";
	
	private static String GROUP_URL = "http://api.medcare.example:80/1/patient/group";
	
	private static String GROUP_DELETE_URL = "http://api.medcare.example:80/1/patient/group/delete";
	
	private static String GROUP_RENAME_URL = "http://api.medcare.example:80/1/patient/group/rename";
	
	private static String GROUP_PART_URL = "http://api.medcare.example:80/1/patient/group_list/part";
	
	/**
	 * Unlike the other endpoints, the join endpoint sits under path version 2.
	 */
	private static String JOIN_URL = "http://api.medcare.example:80/2/patient/join";
	
	private static String LEAVE_URL = "http://api.medcare.example:80/1/patient/leave";
	
	/**
	 * fetchServicePatients and fetchAllPatients both use this endpoint, and only the serviceType
	 * parameter sets the two requests apart.
	 */
	private static String GROUP_ALL_URL = "http://api.medcare.example:80/1/patient/group_list/all";
	
	private static String FOLLOW_UP_URL = "http://api.medcare.example:80/1/consult/follow_up";
	
	/**
	 * 获取分组列表
	 */
	public void fetchGroupList(Integer serviceType, GroupListCallback callback) {
		// Logs a method name taken from the current stack at index STACK_DEPTH.
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// The callback goes first in the input array because every worker reads it from input[0].
		execute(new GroupListTask(callback, serviceType));
	}
	
	private static class GroupListTask extends DataWorker {
		/**
		 * Holds the binary name of the nested class, such as ContactsApi$GroupListTask, and tags
		 * this worker's log lines.
		 */
		private String className = this.getClass().getName();
		
		public GroupListTask(Object... input) {
			super(input);
		}
		
		/**
		 * Runs the request and maps the outcome to a status: 200 with the parsed groups, 201 when
		 * the response is null or not 200, and 404 on any exception, including a JSON parse
		 * failure.
		 */
		@Override
		public Runnable createCallback(Object[] input) {
			Log.i(TAG, className);
			
			// Gather parameters
			Object callback = input[0];
			// This cast runs outside the try, so a non-Integer second argument throws out of
			// createCallback instead of producing a 404 result.
			Integer serviceType = (Integer)input[1];
			
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// Concatenating with an empty string sends a null serviceType as the text "null"
				// rather than leaving the parameter out.
				params.put("serviceType", "" + serviceType);
				
				HttpResponse2 result = ApiClient.post(GROUP_LIST_URL, params);
				
				if (result != null) {
					if (result.statusCode == 200) {
						Class<GroupListCallback> cls = GroupListCallback.class;
						Gson gson = new Gson();
						// Decodes the body bytes with the platform default charset.
						String str = new String(result.body);
						
						// The body must be a bare JSON array of groups; Gson returns null for an
						// empty body, and that null is passed on with status 200.
						Group[] response = gson.fromJson(str, Group[].class);
						return new CallbackTask(cls, callback, 200, response);
					} else {
						// A non-200 response is only logged here, then falls through to the 201
						// result below.
						Log.e(TAG, className + " [" + result.statusCode + "] " + new String(result.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(GroupListCallback.class, callback, 404, null);
			}
			
			// Request failed
			return new CallbackTask(GroupListCallback.class, callback, 201, null);
		}
	}
	/**
	 * 获取分组列表回调接口
	 */
	public static interface GroupListCallback {
		/**
		 * statusCode is 200, 201 or 404 as set by GroupListTask, and groups is null unless
		 * statusCode is 200.
		 */
		void onResult(Integer statusCode, Group[] groups);
	}
	
	
	/**
	 * 创建分组
	 */
	public void createGroup(Integer serviceType, String name, Integer type, CreateGroupCallback callback) {
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// For example, createGroup(3, "VIP", 1, cb) posts name=VIP, type=1 and serviceType=3, and
		// on HTTP 200 calls back with 200 and no payload.
		execute(new CreateGroupTask(callback, serviceType, name, type));
	}
	
	private static class CreateGroupTask extends DataWorker {
		private String className = this.getClass().getName();
		
		public CreateGroupTask(Object... input) {
			super(input);
		}
		
		@Override
		public Runnable createCallback(Object[] input) {
			Log.i(TAG, className);
			
			// Gather parameters
			Object callback = input[0];
			
			// Unlike in GroupListTask, these casts sit inside the try, so a wrong argument type is
			// reported as 404.
			try {
				Integer serviceType = (Integer) input[1];
				String name = (String) input[2];
				Integer type = (Integer) input[3];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("name", "" + name);
				params.put("type", "" + type);
				params.put("serviceType", "" + serviceType);
				
				// Create, delete, rename and leave go through postRetry, while the fetches, join
				// and follow-up use post.
				HttpResponse2 result = ApiClient.postRetry(GROUP_URL, params);
				
				if (result != null) {
					if (result.statusCode == 200) {
						// A successful call carries no payload, which matches the one-argument
						// onResult.
						return new CallbackTask(CreateGroupCallback.class, callback, 200);
					} else {
						Log.e(TAG, className + " [" + result.statusCode + "] " + new String(result.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(CreateGroupCallback.class, callback, 404);
			}
			
			// Request failed
			return new CallbackTask(CreateGroupCallback.class, callback, 201);
		}
	}
	/**
	 * 创建分组回调接口
	 */
	public static interface CreateGroupCallback {
		/**
		 * Receives 200, 201 or 404, and no group data is returned with it.
		 */
		void onResult(Integer statusCode);
	}
	
	/**
	 * 删除分组
	 */
	public void deleteGroup(Long groupId, DeleteGroupCallback callback) {
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// The group id is the only argument, so DeleteGroupTask reads it from input[1].
		execute(new DeleteGroupTask(callback, groupId));
	}
	
	private static class DeleteGroupTask extends DataWorker {
		private String className = this.getClass().getName();
		
		public DeleteGroupTask(Object... input) {
			super(input);
		}
		
		@Override
		public Runnable createCallback(Object[] input) {
			Log.i(TAG, className);
			
			// Gather parameters
			Object callback = input[0];
			
			try {
				Long groupId = (Long) input[1];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("groupId", "" + groupId);
				
				HttpResponse2 result = ApiClient.postRetry(GROUP_DELETE_URL, params);
				
				if (result != null) {
					if (result.statusCode == 200) {
						return new CallbackTask(DeleteGroupCallback.class, callback, 200);
					} else {
						Log.e(TAG, className + " [" + result.statusCode + "] " + new String(result.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(DeleteGroupCallback.class, callback, 404);
			}
			
			// Request failed
			return new CallbackTask(DeleteGroupCallback.class, callback, 201);
		}
	}
	/**
	 * 删除分组回调接口
	 */
	public static interface DeleteGroupCallback {
		void onResult(Integer statusCode);
	}
	
	/**
	 * 重命名分组
	 */
	public void renameGroup(Long groupId, String name, RenameGroupCallback callback) {
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// groupId goes before name, and RenameGroupTask reads them in that same order.
		execute(new RenameGroupTask(callback, groupId, name));
	}
	
	private static class RenameGroupTask extends DataWorker {
		private String className = this.getClass().getName();
		
		public RenameGroupTask(Object... input) {
			super(input);
		}
		
		@Override
		public Runnable createCallback(Object[] input) {
			Log.i(TAG, className);
			
			// Gather parameters
			Object callback = input[0];
			
			try {
				Long groupId = (Long) input[1];
				String name = (String) input[2];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("groupId", "" + groupId);
				// A null name is sent as the text "null".
				params.put("name", "" + name);
				
				HttpResponse2 result = ApiClient.postRetry(GROUP_RENAME_URL, params);
				
				if (result != null) {
					if (result.statusCode == 200) {
						return new CallbackTask(RenameGroupCallback.class, callback, 200);
					} else {
						Log.e(TAG, className + " [" + result.statusCode + "] " + new String(result.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(RenameGroupCallback.class, callback, 404);
			}
			
			// Request failed
			return new CallbackTask(RenameGroupCallback.class, callback, 201);
		}
	}
	/**
	 * 重命名分组回调接口
	 */
	public static interface RenameGroupCallback {
		void onResult(Integer statusCode);
	}
	
	/**
	 * 更新分组中的联系人
	 */
	public void fetchPartPatients(Long groupId, String updateTime, PartPatientsCallback callback) {
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// updateTime is passed through as a String and sent unchanged as a form field.
		execute(new PartPatientsTask(callback, groupId, updateTime));
	}
	
	private static class PartPatientsTask extends DataWorker {
		private String className = this.getClass().getName();
		
		public PartPatientsTask(Object... input) {
			super(input);
		}
		
		@Override
		public Runnable createCallback(Object[] input) {
			Log.i(TAG, className);
			
			// Gather parameters
			Object callback = input[0];
			
			try {
				Long groupId = (Long)input[1];
				String updateTime = (String)input[2];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("groupId", "" + groupId);
				params.put("updateTime", "" + updateTime);
				
				HttpResponse2 result = ApiClient.post(GROUP_PART_URL, params);
				
				if (result != null) {
					if (result.statusCode == 200) {
						Class<PartPatientsCallback> cls = PartPatientsCallback.class;
						Gson gson = new Gson();
						String str = new String(result.body);
						
						// If Gson yields null, for example on an empty body, reading response.data
						// throws and the catch reports 404 instead of 200.
						PatientListResponse response = gson.fromJson(str, PatientListResponse.class);
						// The response's own updateTime is parsed, but only the patient array
						// reaches the callback.
						return new CallbackTask(cls, callback, 200, response.data);
					} else {
						Log.e(TAG, className + " [" + result.statusCode + "] " + new String(result.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(PartPatientsCallback.class, callback, 404, null);
			}
			
			// Request failed
			return new CallbackTask(PartPatientsCallback.class, callback, 201, null);
		}
	}
	/**
	 * 获取分组联系人回调接口
	 */
	public static interface PartPatientsCallback {
		/**
		 * patients is null unless statusCode is 200.
		 */
		void onResult(Integer statusCode, Patient[] patients);
	}
	
	/**
	 * 添加联系人
	 */
	public void addPatient(Long patientId, Long groupId, AddPatientCallback callback) {
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// Arguments go in patientId, groupId order here, the reverse of leaveGroup, and
		// AddPatientTask reads them in this order.
		execute(new AddPatientTask(callback, patientId, groupId));
	}
	
	private static class AddPatientTask extends DataWorker {
		private String className = this.getClass().getName();
		
		public AddPatientTask(Object... input) {
			super(input);
		}
		
		@Override
		public Runnable createCallback(Object[] input) {
			Log.i(TAG, className);
			
			// Gather parameters
			Object callback = input[0];
			
			try {
				Long patientId = (Long)input[1];
				Long groupId = (Long)input[2];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("patientId", "" + patientId);
				params.put("groupId", "" + groupId);
				
				HttpResponse2 result = ApiClient.post(JOIN_URL, params);
				
				if (result != null) {
					if (result.statusCode == 200) {
						return new CallbackTask(AddPatientCallback.class, callback, 200);
					} else {
						Log.e(TAG, className + " [" + result.statusCode + "] " + new String(result.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(AddPatientCallback.class, callback, 404);
			}
			
			// Request failed
			return new CallbackTask(AddPatientCallback.class, callback, 201);
		}
	}
	/**
	 * 添加联系人回调接口
	 */
	public static interface AddPatientCallback {
		void onResult(Integer statusCode);
	}
	
	/**
	 * 将联系人移出分组
	 */
	public void leaveGroup(Long groupId, Long patientId, LeaveGroupCallback callback) {
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// groupId comes before patientId here, so LeaveGroupTask reads input[1] as the group.
		execute(new LeaveGroupTask(callback, groupId, patientId));
	}
	
	private static class LeaveGroupTask extends DataWorker {
		private String className = this.getClass().getName();
		
		public LeaveGroupTask(Object... input) {
			super(input);
		}
		
		@Override
		public Runnable createCallback(Object[] input) {
			Log.i(TAG, className);
			
			// Gather parameters
			Object callback = input[0];
			
			try {
				Long groupId = (Long)input[1];
				Long patientId = (Long)input[2];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("groupId", "" + groupId);
				params.put("patientId", "" + patientId);
				
				HttpResponse2 result = ApiClient.postRetry(LEAVE_URL, params);
				
				if (result != null) {
					if (result.statusCode == 200) {
						return new CallbackTask(LeaveGroupCallback.class, callback, 200);
					} else {
						Log.e(TAG, className + " [" + result.statusCode + "] " + new String(result.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(LeaveGroupCallback.class, callback, 404);
			}
			
			// Request failed
			return new CallbackTask(LeaveGroupCallback.class, callback, 201);
		}
	}
	/**
	 * 移出分组回调接口
	 */
	public static interface LeaveGroupCallback {
		void onResult(Integer statusCode);
	}
	
	/**
	 * 获取某服务类型下的所有联系人
	 */
	public void fetchServicePatients(Integer serviceType, String updateTime, ServicePatientsCallback callback) {
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new ServicePatientsTask(callback, serviceType, updateTime));
	}
	
	private static class ServicePatientsTask extends DataWorker {
		private String className = this.getClass().getName();
		
		public ServicePatientsTask(Object... input) {
			super(input);
		}
		
		@Override
		public Runnable createCallback(Object[] input) {
			Log.i(TAG, className);
			
			// Gather parameters
			Object callback = input[0];
			
			try {
				Integer serviceType = (Integer)input[1];
				String updateTime = (String)input[2];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("updateTime", "" + updateTime);
				params.put("serviceType", "" + serviceType);
				
				// Same endpoint as AllPatientsTask, with the serviceType field added.
				HttpResponse2 result = ApiClient.post(GROUP_ALL_URL, params);
				
				if (result != null) {
					if (result.statusCode == 200) {
						Class<ServicePatientsCallback> cls = ServicePatientsCallback.class;
						Gson gson = new Gson();
						String str = new String(result.body);
						
						PatientListResponse response = gson.fromJson(str, PatientListResponse.class);
						return new CallbackTask(cls, callback, 200, response.data);
					} else {
						Log.e(TAG, className + " [" + result.statusCode + "] " + new String(result.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(ServicePatientsCallback.class, callback, 404, null);
			}
			
			// Request failed
			return new CallbackTask(ServicePatientsCallback.class, callback, 201, null);
		}
	}
	/**
	 * 获取联系人回调接口
	 */
	public static interface ServicePatientsCallback {
		void onResult(Integer statusCode, Patient[] patients);
	}
	/**
	 * 获取所有联系人
	 */
	public void fetchAllPatients(String updateTime, AllPatientsCallback callback) {
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// Only updateTime follows the callback, so no serviceType is sent with this request.
		execute(new AllPatientsTask(callback, updateTime));
	}
	
	private static class AllPatientsTask extends DataWorker {
		private String className = this.getClass().getName();
		
		public AllPatientsTask(Object... input) {
			super(input);
		}
		
		@Override
		public Runnable createCallback(Object[] input) {
			Log.i(TAG, className);
			
			// Gather parameters
			Object callback = input[0];
			
			try {
				String updateTime = (String)input[1];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("updateTime", "" + updateTime);
				
				HttpResponse2 result = ApiClient.post(GROUP_ALL_URL, params);
				
				if (result != null) {
					if (result.statusCode == 200) {
						Class<AllPatientsCallback> cls = AllPatientsCallback.class;
						Gson gson = new Gson();
						String str = new String(result.body);
						
						PatientListResponse response = gson.fromJson(str, PatientListResponse.class);
						return new CallbackTask(cls, callback, 200, response.data);
					} else {
						Log.e(TAG, className + " [" + result.statusCode + "] " + new String(result.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(AllPatientsCallback.class, callback, 404, null);
			}
			
			// Request failed
			return new CallbackTask(AllPatientsCallback.class, callback, 201, null);
		}
	}
	/**
	 * 获取所有联系人回调接口
	 */
	public static interface AllPatientsCallback {
		void onResult(Integer statusCode, Patient[] patients);
	}
	
	
	/**
	 * 随访，获取讨论组信息
	 */
	public void followUp(Long doctorId, Long userId, FollowUpCallback callback) {
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new FollowUpTask(callback, doctorId, userId));
	}
	
	private static class FollowUpTask extends DataWorker {
		private String className = this.getClass().getName();
		
		public FollowUpTask(Object... input) {
			super(input);
		}
		
		@Override
		public Runnable createCallback(Object[] input) {
			Log.i(TAG, className);
			
			// Gather parameters
			Object callback = input[0];
			// These casts run before the try, so a non-Long argument throws out of createCallback
			// rather than giving 404.
			Long doctorId = (Long)input[1];
			Long userId = (Long)input[2];
			
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// The doctor id is sent under the key doctorUid.
				params.put("doctorUid", "" + doctorId);
				params.put("userId", "" + userId);
				
				HttpResponse2 result = ApiClient.post(FOLLOW_UP_URL, params);
				
				if (result != null) {
					if (result.statusCode == 200) {
						Gson gson = new Gson();
						String str = new String(result.body);
						// If Gson returns null, the discussGroup check below throws and the call
						// ends in 404.
						DiscussGroupInfo response = gson.fromJson(str, DiscussGroupInfo.class);
						// 使用讨论组的推送组ID作为组ID
						if(response.discussGroup != null)
							response.groupID = response.discussGroup.pushGroupId;
						// Without a discussGroup, groupID keeps the value parsed from the JSON,
						// and the info is still returned with 200.
						return new CallbackTask(FollowUpCallback.class, callback, 200, response);
					} else {
						Log.e(TAG, className + " [" + result.statusCode + "] " + new String(result.body));
					}
				}
			} catch (Exception e) {
				return new CallbackTask(FollowUpCallback.class, callback, 404, null);
			}
			
			// Request failed
			return new CallbackTask(FollowUpCallback.class, callback, 201, null);
		}
	}
	/**
	 * 随访回调接口
	 */
	public static interface FollowUpCallback {
		/**
		 * info is null unless statusCode is 200.
		 */
		void onResult(Integer statusCode, DiscussGroupInfo info);
	}

}
