/*
 * Sends the app's friend, contact, message and discussion-group requests to a remote HTTP API and
 * delivers each outcome through a per-operation callback interface. Each public method logs, then
 * packs its callback and arguments into a DataWorker subclass and passes it to the inherited
 * execute. Each worker's createCallback reads those arguments by position, with the callback
 * always at index 0, builds a String-to-String parameter map and posts it through ApiClient. It
 * then returns a CallbackTask holding the callback interface, the callback object, a ResultCode
 * status and any parsed payload. In most tasks, only an exact 200 reply yields STATUS_OK, any
 * other reply yields STATUS_EMPTY, and any exception yields STATUS_SERVER_ERROR.
 */
package com.ralsadex.fortunedrpro.circle.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.GroupInfo;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.view.sortlistview.SortModel;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 论坛接口
 * 
 */
public class ForumService extends DataExecutor{
	/**
	 * Log tag shared by the service and every nested task; the tasks are static classes, so they
	 * reach it through the enclosing class rather than an instance.
	 */
	private static String TAG = ForumService.class.getSimpleName();
	/**
	 * Index into the current thread's stack trace used by every public method to choose which
	 * frame's method name is logged; changing it changes which method name appears in the log, not
	 * any request.
	 */
	private static int CALLER_INDEX = 2;

	//请求好友
	private static String REQUEST_FRIEND_URL = "http://api.clinic.example:80/1/friend/request";
	//好友列表
	private static String FRIEND_LIST_URL="http://api.clinic.example:80/1/friend/list"; 
	//同步通讯录
	private static String SYNC_CONTACTS_URL="http://api.clinic.example:80/1/friend/contacts/sync"; 
	//添加好友
	private static String ADD_FRIEND_URL="http://api.clinic.example:80/1/friend/add";
	//消息列表
	private static String MESSAGE_LIST_URL="http://api.clinic.example:80/1/friend/message/list";
	//删除好友
	private static String DELETE_FRIEND_URL="http://api.clinic.example:80/1/friend/delete";
	//通过名字查询朋友
	private static String SEARCH_FRIEND_URL="http://api.clinic.example:80/1/friend/name/search";
	//请求方清空消息
	private static String CLEAN_MESSAGES_URL="http://api.clinic.example:80/1/friend/message/clean";
	//好友数量
	private static String FRIEND_COUNT_URL="http://api.clinic.example:80/1/friend/count";
	//忽略请求方信息
	private static String IGNORE_MESSAGE_URL="http://api.clinic.example:80/1/friend/message/ignore";
	//查询好友详细信息
	private static String FRIEND_DETAIL_URL="http://api.clinic.example:80/1/friend/detail";
	//发邀请
	private static String INVITE_DOCTOR_URL="http://api.clinic.example:80/1/online_dept/doctor/invite";
	//创建讨论组
	private static String CREATE_GROUP_URL="http://api.clinic.example:80/1/discuss_group/create";
	//退出讨论组
	private static String QUIT_GROUP_URL="http://api.clinic.example:80/1/discuss_group/quit";
	//查询讨论组
	private static String GROUP_LIST_URL="http://api.clinic.example:80/1/discuss_group/list";
	//讨论组组查询
	private static final String GROUP_DETAIL_URL="http://api.clinic.example:80/1/discuss_group/detail/by_conect_group";
	//修改讨论组信息
	private static final String MODIFY_GROUP_URL="http://api.clinic.example:80/1/discuss_group/modify";
	
	/**
	 * HTTP最终响应状态码
	 * 
	 */
	public static class ResultCode {
		/**
		 * Passed to a callback only when the server answered with status code exactly 200.
		 */
		public static final int STATUS_OK=200;
		/**
		 * Passed for any reply whose status is not exactly 200, whatever the code: a server 404 or
		 * 500 also arrives as 201. In the list tasks it is also passed when the body is empty.
		 */
		public static final int STATUS_EMPTY=201;
		public static final int STATUS_NOT_FOUND=404;
		/**
		 * Passed only from the catch blocks, so it marks an exception raised while building,
		 * sending or parsing the request, not a server-side 500 reply.
		 */
		public static final int STATUS_SERVER_ERROR=500;	
		public static final int ERROR_CODE_10014=10014;	
		public static final int ERROR_CODE_10015=10015;
		public static final int ERROR_CODE_10016=10016;
	}
	
	
	private Context context;
	
	/**
	 * @param context
	 */
	public ForumService(Context context) {
		// The constructor only records the context; each operation creates a fresh worker, so a
		// single service instance can be reused for many requests.
		super();
		this.context = context;
	}	
	
	//请求添加好友
	public void requestFriend(String friendUserId,RequestFriendCallback callback){
		// Callback and friendUserId are handed over in the order the worker reads them: index 0 is
		// the callback, index 1 is the id. Swapping them makes the cast in the worker throw, and
		// the caller then gets STATUS_SERVER_ERROR.
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new RequestFriendTask(callback,friendUserId));
	}
	//查询好友详细信息
	public void getFriendDetail(String friendUserId,FriendDetailCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new FriendDetailTask(callback,friendUserId));
	}
	//查询好友数量
	public void getFriendCount(FriendCountCallback callback){
		// No arguments besides the callback are needed; the count request posts no parameters.
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new FriendCountTask(callback));
	}
	//删除好友
	public void deleteFriend(String friendUserId,DeleteFriendCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new DeleteFriendTask(callback,friendUserId));
	}
	//清空消息
	public void cleanMessages(CleanMessagesCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new CleanMessagesTask(callback));
	}
	//忽略消息
	public void ignoreMessage(String messageId,IgnoreMessageCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		// The message id travels as the worker's second argument and is sent under the key
		// messageId.
		execute(new IgnoreMessageTask(callback,messageId));
	}
	//同意对方好友请求
	public void addFriend(String friendUserId,AddFriendCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new AddFriendTask(callback,friendUserId));
	}	
	//获取好友列表
	public void getFriendList(FriendListCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new FriendListTask(callback));
	}		
	//查询朋友
	public void searchFriend(String name,SearchFriendCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new SearchFriendTask(callback,name));
	}	
	//同步通讯录
	public void syncContacts(String jsonData,SyncContactsCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		// The JSON text is not inspected here; the worker sends it unchanged as one form field
		// named jsonData.
		execute(new SyncContactsTask(callback,jsonData));
	}		
	//消息列表
	public void getMessageList(MessageListCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new MessageListTask(callback));
	}	
	//发邀请
	public void inviteDoctors(String doctorUserIds,String delDoctorUserIds,InviteDoctorCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		// Either id string may be null or empty; the worker leaves such a value out of the
		// request, so a call with only deletions sends only delDoctorUserIds.
		execute(new InviteDoctorTask(callback,doctorUserIds,delDoctorUserIds));
	}	
	//退出讨论组
	public void quitGroup(String id,QuitGroupCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		// The id passed here is sent to the server under the key id.
		execute(new QuitGroupTask(callback,id));
	}	
	//创建讨论组
	public void createGroup(String friendUserIds,CreateGroupCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new CreateGroupTask(callback,friendUserIds));
	}	
	//获取讨论组列表
	public void getGroupList(GroupListCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new GroupListTask(callback));
	}
	//获取讨论组列详情
	public void getGroupDetail(String groupId,GroupDetailCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		execute(new GroupDetailTask(callback,groupId));
	}
	//修改讨论组信息
	public void modifyGroup(String pushGroupId,String name,String addMemberIds,String deleteMemberIds,ModifyGroupCallback callback){
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[CALLER_INDEX].getMethodName());
		// Five values are packed in this exact order, callback first. ModifyGroupTask reads
		// indexes 1 to 4 as pushGroupId, name, addMemberIds and deleteMemberIds.
		execute(new ModifyGroupTask(callback,pushGroupId,name,addMemberIds,deleteMemberIds));
	}

	
	/**
	 * 请求添加好友
	 * 
	 */
	public interface RequestFriendCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status);
	}
	public static class RequestFriendTask extends DataWorker {
		/**
		 * Holds the runtime binary class name, for example the outer class name followed by
		 * $RequestFriendTask, and is logged first in createCallback so log lines show which worker
		 * ran.
		 */
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:RequestFriendCallback, [1]:friendUserId
		 */
		public RequestFriendTask(Object... args) {
			super(args);
		}

		/**
		 * Turns the friend id into a single friendUserId parameter, posts it with postRetry and
		 * maps the reply to a status only; the body is logged but not parsed.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				
				String friendUserId=(String) args[1];
		
				HashMap<String, String> params = new HashMap<String, String>();
				// Concatenating with an empty string turns a null id into the four-character text
				// null, so the map never holds a null value for this key.
				params.put("friendUserId", "" + friendUserId);

				MhsLog.info(TAG, "请求服务器url:"+REQUEST_FRIEND_URL+",friendUserId="+friendUserId);

				HttpResponse2 resp = ApiClient.postRetry(REQUEST_FRIEND_URL, params);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				// Only status 200 counts as success. For example, a 403 reply takes the else
				// branch and reports STATUS_EMPTY (201), not an error code.
				if (resp != null && resp.statusCode == 200) {
					
					return new CallbackTask(RequestFriendCallback.class,args[0], ResultCode.STATUS_OK);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(RequestFriendCallback.class,args[0], ResultCode.STATUS_EMPTY);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				// Covers a failed cast of args[1], a failure inside postRetry, and any other
				// exception; the callback still receives exactly one status.
				return new CallbackTask(RequestFriendCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR);
			}
		}
	}
	/**
	 * 查询好友详细信息
	 * 
	 */
	public interface FriendDetailCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status,CircleDoctor circleDoctor);
	}
	public static class FriendDetailTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:FriendDetailCallback, [1]:friendUserId
		 */
		public FriendDetailTask(Object... args) {
			super(args);
		}

		/**
		 * Posts friendUserId with postRetry, then lets Gson map the whole body onto a CircleDoctor
		 * whose fields must match the JSON keys. The parsed object is returned together with the
		 * status.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			Gson gson = new Gson();
			// This placeholder is replaced by the parse result or dropped; the failure branches
			// pass null to the callback, never this empty object.
			CircleDoctor circleDoctor=new CircleDoctor();
			try {
				
				String friendUserId=(String) args[1];
		
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("friendUserId", "" + friendUserId);

				MhsLog.info(TAG, "请求服务器url:"+FRIEND_DETAIL_URL+",friendUserId="+friendUserId);

				HttpResponse2 resp = ApiClient.postRetry(FRIEND_DETAIL_URL, params);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					
					// Gson returns null for an empty body, so a 200 with no content reaches the
					// callback as STATUS_OK with a null doctor. Malformed JSON throws, and the
					// callback gets STATUS_SERVER_ERROR instead.
					circleDoctor=gson.fromJson(new String(resp.body), CircleDoctor.class);
					
					return new CallbackTask(FriendDetailCallback.class,args[0], ResultCode.STATUS_OK, circleDoctor);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(FriendDetailCallback.class,args[0], ResultCode.STATUS_EMPTY, null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(FriendDetailCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR, null);
			}
		}
	}
	/**
	 * 查询好友数量
	 * 
	 */
	public interface FriendCountCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status,Integer count);
	}
	public static class FriendCountTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:FriendCountCallback
		 */
		public FriendCountTask(Object... args) {
			super(args);
		}

		/**
		 * Posts with no parameters and reads one integer field, count, from a JSON object body.
		 * Callers always receive a number, even on failure.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			// Starts at 0 so the catch branch, which reports whatever count holds, has a defined
			// value to send.
			int count=0;
			try {
				

				MhsLog.info(TAG, "请求服务器url:"+FRIEND_COUNT_URL);

				HttpResponse2 resp = ApiClient.postRetry(FRIEND_COUNT_URL, null);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					JSONObject jobj = new JSONObject(new String(resp.body));
					// A missing key means zero friends rather than an error. For example,
					// {"count":5} gives 5, {} gives 0, and a body that is not a JSON object
					// throws, so the callback gets STATUS_SERVER_ERROR with 0.
					if(jobj.has("count")){
						// org.json's getInt also accepts a numeric string, so {"count":"5"} gives
						// 5; a non-numeric value throws and lands in the catch.
						count=jobj.getInt("count");
					}else{
						count=0;
					}
					return new CallbackTask(FriendCountCallback.class,args[0], ResultCode.STATUS_OK, count);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(FriendCountCallback.class,args[0], ResultCode.STATUS_EMPTY, 0);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(FriendCountCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR, count);
			}
		}
	}
	/**
	 * 删除好友
	 * 
	 */
	public interface DeleteFriendCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status);
	}
	public static class DeleteFriendTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:DeleteFriendCallback, [1]:friendUserId
		 */
		public DeleteFriendTask(Object... args) {
			super(args);
		}

		/**
		 * Same request shape as RequestFriendTask against the delete endpoint: one friendUserId
		 * parameter and a status-only result.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				
				String friendUserId=(String) args[1];
		
				HashMap<String, String> params = new HashMap<String, String>();
				// As in the other friend tasks, a null id is sent as the text null rather than
				// omitted.
				params.put("friendUserId", "" + friendUserId);

				MhsLog.info(TAG, "请求服务器url:"+DELETE_FRIEND_URL+",friendUserId="+friendUserId);

				HttpResponse2 resp = ApiClient.postRetry(DELETE_FRIEND_URL, params);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					
					return new CallbackTask(DeleteFriendCallback.class,args[0], ResultCode.STATUS_OK);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(DeleteFriendCallback.class,args[0], ResultCode.STATUS_EMPTY);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(DeleteFriendCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR);
			}
		}
	}
	/**
	 * 清空消息
	 * 
	 */
	public interface CleanMessagesCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status);
	}
	public static class CleanMessagesTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:CleanMessagesCallback
		 */
		public CleanMessagesTask(Object... args) {
			super(args);
		}

		/**
		 * Clears messages with a parameterless postRetry and reports a status only.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				
				HashMap<String, String> params = new HashMap<String, String>();

				MhsLog.info(TAG, "请求服务器url:"+CLEAN_MESSAGES_URL);

				// Null is passed as the parameter map, so no form fields are sent.
				HttpResponse2 resp = ApiClient.postRetry(CLEAN_MESSAGES_URL, null);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					
					return new CallbackTask(CleanMessagesCallback.class,args[0], ResultCode.STATUS_OK);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(CleanMessagesCallback.class,args[0], ResultCode.STATUS_EMPTY);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(CleanMessagesCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR);
			}
		}
	}
	/**
	 * 忽略请求方信息
	 * 
	 */
	public interface IgnoreMessageCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status);
	}
	public static class IgnoreMessageTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:IgnoreMessageCallback, [1]:messageId
		 */
		public IgnoreMessageTask(Object... args) {
			super(args);
		}

		/**
		 * Sends one messageId parameter with postRetry and reports a status only.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				
				String messageId=(String) args[1];
		
				HashMap<String, String> params = new HashMap<String, String>();
				// Unlike the friend-id tasks there is no empty-string concatenation here, so a
				// null messageId goes into the map as null.
				params.put("messageId", messageId);

				MhsLog.info(TAG, "请求服务器url:"+IGNORE_MESSAGE_URL);

				HttpResponse2 resp = ApiClient.postRetry(IGNORE_MESSAGE_URL, params);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					
					return new CallbackTask(IgnoreMessageCallback.class,args[0], ResultCode.STATUS_OK);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(IgnoreMessageCallback.class,args[0], ResultCode.STATUS_EMPTY);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(IgnoreMessageCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR);
			}
		}
	}
	/**
	 * 同意对方好友请求
	 * 
	 */
	public interface AddFriendCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status);
	}
	public static class AddFriendTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:AddFriendCallback, [1]:friendUserId
		 */
		public AddFriendTask(Object... args) {
			super(args);
		}

		/**
		 * Accepts a pending request by posting friendUserId; the body is logged but the result is
		 * a status only.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				
				String friendUserId=(String) args[1];
		
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("friendUserId", "" + friendUserId);

				MhsLog.info(TAG, "请求服务器url:"+ADD_FRIEND_URL+",friendUserId="+friendUserId);

				HttpResponse2 resp = ApiClient.postRetry(ADD_FRIEND_URL, params);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					
					return new CallbackTask(AddFriendCallback.class,args[0], ResultCode.STATUS_OK);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(AddFriendCallback.class,args[0], ResultCode.STATUS_EMPTY);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(AddFriendCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR);
			}
		}
	}
	
	/**
	 * 获取好友列表
	 * 
	 */
	public interface FriendListCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status, List<SortModel> sortedList);
	}
	public static class FriendListTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:FriendListCallback
		 */
		public FriendListTask(Object... args) {
			super(args);
		}

		/**
		 * Fetches the friend list with ApiClient.post rather than postRetry and hands Gson the
		 * whole body as a JSON array of SortModel entries.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				MhsLog.info(TAG, "请求服务器url:"+FRIEND_LIST_URL+",token="+"");

				HttpResponse2 resp = ApiClient.post(FRIEND_LIST_URL, null);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				// Besides the 200 check, an empty body is treated as no data: a 200 with ""
				// reports STATUS_EMPTY with a null list instead of reaching Gson.
				if (resp != null && resp.statusCode == 200 && !"".equals(new String(resp.body))) {
					
					String json=new String(resp.body);
					List<SortModel> sortedList = new ArrayList<SortModel>();
					Gson gson = new Gson();
					// Gson cannot deserialize into a generic List from a class literal because of
					// type erasure; the token supplies a Type for the whole body. A body that does
					// not match that shape throws, and the callback gets STATUS_SERVER_ERROR.
					Type type = new ContactSortTypeToken(this).getType();
					sortedList = gson.fromJson(json, type);
					
					return new CallbackTask(FriendListCallback.class,args[0], ResultCode.STATUS_OK, sortedList);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(FriendListCallback.class,args[0], ResultCode.STATUS_EMPTY, null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(FriendListCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR, null);
			}
		}
	}
	/**
	 * 查询朋友
	 * 
	 */
	public interface SearchFriendCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status, List<CircleDoctor> sortedList);
	}
	public static class SearchFriendTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:SearchFriendCallback, [1]:name
		 */
		public SearchFriendTask(Object... args) {
			super(args);
		}

		/**
		 * Searches by name and merges two optional arrays from a JSON object body, friendList and
		 * then groupList, into one list of CircleDoctor.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			// Starts empty so a 200 body that has neither key still reports STATUS_OK with an
			// empty list rather than null.
			List<CircleDoctor> sortedList = new ArrayList<CircleDoctor>();
			List<CircleDoctor> groupList = new ArrayList<CircleDoctor>();
			Gson gson = new Gson();
			try {
				
				String name=(String) args[1];
		
				HashMap<String, String> params = new HashMap<String, String>();
				// The name is put into the map as given; there is no empty-string concatenation,
				// so null stays null.
				params.put("name", name);
		
				MhsLog.info(TAG, "请求服务器url:"+SEARCH_FRIEND_URL+",token="+"");

				HttpResponse2 resp = ApiClient.post(SEARCH_FRIEND_URL, params);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200 && !"".equals(new String(resp.body))) {
					
					String json = new String(resp.body);
					JSONObject jsonObject=new JSONObject(json);
					// The nested friendList value is read out as text and parsed again by Gson; it
					// replaces the empty starting list.
					if(jsonObject.has("friendList")){
						Type type = new FriendListTypeToken(this).getType();
						sortedList = gson.fromJson(jsonObject.getString("friendList"), type);						
					}
					if(jsonObject.has("groupList")){
						// Group entries are parsed with the same token as friends, so they also
						// become CircleDoctor objects and can share one list with the callers.
						Type type = new FriendListTypeToken(this).getType();
						groupList = gson.fromJson(jsonObject.getString("groupList"), type);
						if(groupList!=null){
							// Groups are appended after friends. For example, two friends and one
							// group yield a three-element list with the group last; the null check
							// skips a groupList that Gson parsed to null.
							sortedList.addAll(groupList);
						}
					}
					
					return new CallbackTask(SearchFriendCallback.class,args[0], ResultCode.STATUS_OK, sortedList);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(SearchFriendCallback.class,args[0], ResultCode.STATUS_EMPTY, null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(SearchFriendCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR, null);
			}
		}
	}
	/**
	 * 同步通讯录
	 * 
	 */
	public interface SyncContactsCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status, List<SortModel> sortedList);
	}
	public static class SyncContactsTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:SyncContactsCallback, [1]:jsonData
		 */
		public SyncContactsTask(Object... args) {
			super(args);
		}

		/**
		 * Uploads the caller's contact JSON as the single jsonData field with postRetry and parses
		 * the reply as a list of SortModel.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				
				String jsonData=(String) args[1];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("jsonData", jsonData);				

				MhsLog.info(TAG, "请求服务器url:"+SYNC_CONTACTS_URL+",token="+"");

				HttpResponse2 resp = ApiClient.postRetry(SYNC_CONTACTS_URL, params);

				MhsLog.error(TAG, "服务器返回数据:"+(new String(resp.body)));
				// As in FriendListTask, an empty 200 body reports STATUS_EMPTY with a null list
				// rather than being parsed.
				if (resp != null && resp.statusCode == 200 && !"".equals(new String(resp.body))) {
					
					String json=new String(resp.body);
					List<SortModel> sortedList = new ArrayList<SortModel>();
					Gson gson = new Gson();
					// This uses a different token class from FriendListTask, though both results
					// are assigned to List<SortModel>; the body must be a JSON array matching it
					// or the parse throws into the catch.
					Type type = new SortedContactTypeToken(this).getType();
					sortedList = gson.fromJson(json, type);
					
					return new CallbackTask(SyncContactsCallback.class,args[0], ResultCode.STATUS_OK, sortedList);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(SyncContactsCallback.class,args[0], ResultCode.STATUS_EMPTY, null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(SyncContactsCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR, null);
			}
		}
	}
	/**
	 * 消息列表
	 * 
	 */
	public interface MessageListCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status, List<CircleDoctor> doctorList);
	}
	public static class MessageListTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:MessageListCallback
		 */
		public MessageListTask(Object... args) {
			super(args);
		}

		/**
		 * Posts with no parameters using ApiClient.post and parses the whole body as a JSON array
		 * into a list of CircleDoctor.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				MhsLog.info(TAG, "请求服务器url:"+MESSAGE_LIST_URL+",token="+"");

				HttpResponse2 resp = ApiClient.post(MESSAGE_LIST_URL, null);

				MhsLog.error(TAG, "服务器返回数据:"+(new String(resp.body)));
				// A non-200 status or an empty body both give STATUS_EMPTY with a null list; only
				// a non-empty 200 body is parsed.
				if (resp != null && resp.statusCode == 200 && !"".equals(new String(resp.body))) {
					
					String json=new String(resp.body);
					List<CircleDoctor> doctorList = new ArrayList<CircleDoctor>();
					Gson gson = new Gson();
					Type type = new CircleListTypeToken(this).getType();
					doctorList = gson.fromJson(json, type);
					
					return new CallbackTask(MessageListCallback.class,args[0], ResultCode.STATUS_OK, doctorList);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(MessageListCallback.class,args[0], ResultCode.STATUS_EMPTY, null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(MessageListCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR, null);
			}
		}
	}
	
	/**
	 * 发邀请
	 * 
	 */
	public interface InviteDoctorCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status);
	}
	public static class InviteDoctorTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:InviteDoctorCallback, [1]:doctorUserIds,[2]:delDoctorUserIds
		 */
		public InviteDoctorTask(Object... args) {
			super(args);
		}

		/**
		 * Sends the ids to add and the ids to remove in one postRetry call, including only the
		 * non-empty lists, and reports a status only.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				
				String doctorUserIds=(String) args[1];
				String delDoctorUserIds=(String) args[2];		
		
				HashMap<String, String> params = new HashMap<String, String>();
				// Null and empty strings are both omitted, so the server sees the key only when
				// there is something to send. For example, doctorUserIds "12" with
				// delDoctorUserIds null gives a one-entry map, and both empty gives an empty map
				// that is still posted.
				if(doctorUserIds!=null && !doctorUserIds.equals("")){
					params.put("doctorUserIds", doctorUserIds);
				}
				if(delDoctorUserIds!=null && !delDoctorUserIds.equals("")){
					params.put("delDoctorUserIds", delDoctorUserIds);
				}

				MhsLog.info(TAG, "请求服务器url:"+INVITE_DOCTOR_URL+",doctorUserIds="+doctorUserIds+",delDoctorUserIds="+delDoctorUserIds);

				MhsLog.error(TAG, "请求服务器url:"+INVITE_DOCTOR_URL+",doctorUserIds="+doctorUserIds+",delDoctorUserIds="+delDoctorUserIds);

				HttpResponse2 resp = ApiClient.postRetry(INVITE_DOCTOR_URL, params);

				MhsLog.error(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					
					return new CallbackTask(InviteDoctorCallback.class,args[0], ResultCode.STATUS_OK);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(InviteDoctorCallback.class,args[0], ResultCode.STATUS_EMPTY);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(InviteDoctorCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR);
			}
		}
	}
	/**
	 * 退出讨论组
	 * 
	 */
	public interface QuitGroupCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status);
	}
	public static class QuitGroupTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:QuitGroupCallback, [1]:groupId
		 */
		public QuitGroupTask(Object... args) {
			super(args);
		}

		/**
		 * Leaves a discussion group by posting its id with postRetry and reports a status only.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				
				String id=(String) args[1];
		
				HashMap<String, String> params = new HashMap<String, String>();
				// The value documented as groupId is sent under the key id; the empty-string
				// concatenation turns a null id into the text null.
				params.put("id", "" + id);

				MhsLog.info(TAG, "请求服务器url:"+QUIT_GROUP_URL+",id="+id);

				HttpResponse2 resp = ApiClient.postRetry(QUIT_GROUP_URL, params);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					
					return new CallbackTask(QuitGroupCallback.class,args[0], ResultCode.STATUS_OK);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(QuitGroupCallback.class,args[0], ResultCode.STATUS_EMPTY);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(QuitGroupCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR);
			}
		}
	}
	/**
	 * 创建讨论组
	 * 
	 */
	public interface CreateGroupCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status, GroupInfo groupInfo);
	}
	public static class CreateGroupTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:CreateGroupCallback, [1]:friendUserIds
		 */
		public CreateGroupTask(Object... args) {
			super(args);
		}

		/**
		 * Creates a group from the given member ids with postRetry and parses the reply into a
		 * GroupInfo that is passed to the callback.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			Gson gson = new Gson();
			GroupInfo groupInfo=new GroupInfo();
			
			try {
				
				String friendUserIds=(String) args[1];
		
				HashMap<String, String> params = new HashMap<String, String>();
				// The id list is sent as one string; it is not split or validated here, and null
				// becomes the text null.
				params.put("friendUserIds", "" + friendUserIds);

				MhsLog.info(TAG, "请求服务器url:"+CREATE_GROUP_URL+", friendUserIds="+friendUserIds);

				HttpResponse2 resp = ApiClient.postRetry(CREATE_GROUP_URL, params);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					
					// An empty 200 body makes Gson return null, so the callback can get STATUS_OK
					// with a null GroupInfo. Malformed JSON goes to the catch.
					groupInfo=gson.fromJson(new String(resp.body), GroupInfo.class);
					
					return new CallbackTask(CreateGroupCallback.class,args[0], ResultCode.STATUS_OK,groupInfo);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(CreateGroupCallback.class,args[0], ResultCode.STATUS_EMPTY,null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(CreateGroupCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR,null);
			}
		}
	}
	/**
	 * 修改讨论组信息
	 * 
	 */
	public interface ModifyGroupCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status);
	}
	public static class ModifyGroupTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:ModifyGroupCallback, [1]:pushGroupId,[2]:name,[3]:addMemberIds,[4]:deleteMemberIds
		 */
		public ModifyGroupTask(Object... args) {
			super(args);
		}

		/**
		 * Renames a group and adds or removes members in one postRetry call. It is the only worker
		 * whose failure status comes from the response rather than a fixed constant.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				
				String pushGroupId=(String) args[1];
				String name=(String) args[2];
				String addMemberIds=(String) args[3];
				String deleteMemberIds=(String) args[4];				
	
				HashMap<String, String> params = new HashMap<String, String>();
				// pushGroupId and name are always put, even when null, while the member lists
				// below are added only when non-empty.
				params.put("pushGroupId", pushGroupId);
				params.put("name", name);
				// For example, addMemberIds "7" with deleteMemberIds "" sends pushGroupId, name
				// and addMemberIds only.
				if(addMemberIds!=null && !addMemberIds.equals("")){
					params.put("addMemberIds", addMemberIds);
				}
				if(deleteMemberIds!=null && !deleteMemberIds.equals("")){
					params.put("deleteMemberIds", deleteMemberIds);
				}

				MhsLog.info(TAG, "请求服务器url:"+MODIFY_GROUP_URL+",doctorUserIds="+addMemberIds+",delDoctorUserIds="+deleteMemberIds);

				MhsLog.error(TAG, "请求服务器url:"+MODIFY_GROUP_URL+",doctorUserIds="+addMemberIds+",delDoctorUserIds="+deleteMemberIds);

				HttpResponse2 resp = ApiClient.postRetry(MODIFY_GROUP_URL, params);

				MhsLog.error(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					
					return new CallbackTask(ModifyGroupCallback.class,args[0], ResultCode.STATUS_OK);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					// A non-200 reply is passed to ErrorUtils.parseErrorCode, so the callback may
					// get a code other than STATUS_EMPTY here; callers must not assume 201 on
					// failure.
					return new CallbackTask(ModifyGroupCallback.class,args[0], ErrorUtils.parseErrorCode(resp));
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(ModifyGroupCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR);
			}
		}
	}
	/**
	 * 查询讨论组
	 * 
	 */
	public interface GroupListCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status,List<GroupInfo> groupList);
	}
	public static class GroupListTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:GroupListCallback
		 */
		public GroupListTask(Object... args) {
			super(args);
		}

		/**
		 * Lists the user's discussion groups with ApiClient.post and no parameters, parsing the
		 * whole body as a JSON array into a list of GroupInfo.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			try {
				
		
				MhsLog.info(TAG, "请求服务器url:"+GROUP_LIST_URL+",token="+"");

				HttpResponse2 resp = ApiClient.post(GROUP_LIST_URL, null);

				MhsLog.error(TAG, "服务器返回数据:"+(new String(resp.body)));
				// An empty 200 body is reported as STATUS_EMPTY with a null list, the same as any
				// non-200 status.
				if (resp != null && resp.statusCode == 200 && !"".equals(new String(resp.body))) {
					
					String json=new String(resp.body);
					List<GroupInfo> groupList = new ArrayList<GroupInfo>();
					Gson gson = new Gson();
					// The token gives Gson the generic list type; a body that is not a matching
					// JSON array throws and reaches the callback as STATUS_SERVER_ERROR with null.
					Type type = new GroupListTypeToken(this).getType();
					groupList = gson.fromJson(json, type);
					
					return new CallbackTask(GroupListCallback.class,args[0], ResultCode.STATUS_OK, groupList);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(GroupListCallback.class,args[0], ResultCode.STATUS_EMPTY, null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(GroupListCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR, null);
			}
		}
	}
	/**
	 * 查询讨论组详情
	 * 
	 */
	public interface GroupDetailCallback {
		/**
		 * @param status
		 */
		void onResult(Integer status,GroupInfo groupInfo);
	}
	public static class GroupDetailTask extends DataWorker {
		private String className=this.getClass().getName();
		/**
		 * @param args [0]:GroupDetailCallback, [1]:groupId
		 */
		public GroupDetailTask(Object... args) {
			super(args);
		}

		/**
		 * Looks up one group by posting groupId with postRetry and parses the body into a single
		 * GroupInfo.
		 */
		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, className);
			Gson gson = new Gson();
			GroupInfo groupInfo=new GroupInfo();
			
			try {
				
				String groupId=(String) args[1];				
				HashMap<String, String> params = new HashMap<String, String>();
				// The id is put as given, so a null groupId stays null in the map rather than
				// becoming text.
				params.put("groupId", groupId);
				MhsLog.info(TAG, "请求服务器url:"+GROUP_DETAIL_URL+", ID="+groupId);

				HttpResponse2 resp = ApiClient.postRetry(GROUP_DETAIL_URL, params);

				MhsLog.info(TAG, "服务器返回数据:"+(new String(resp.body)));
				if (resp != null && resp.statusCode == 200) {
					
					// As in CreateGroupTask, an empty 200 body yields STATUS_OK with a null
					// GroupInfo, because Gson returns null for empty input.
					groupInfo=gson.fromJson(new String(resp.body), GroupInfo.class);
					
					return new CallbackTask(GroupDetailCallback.class,args[0], ResultCode.STATUS_OK,groupInfo);
				} else {
					
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(GroupDetailCallback.class,args[0], ResultCode.STATUS_EMPTY,null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误"+e);
				return new CallbackTask(GroupDetailCallback.class,args[0], ResultCode.STATUS_SERVER_ERROR,null);
			}
		}
	}
	/**
	 * The friend requests page's list: the friend messages (/1/friend/message/list).
	 */
	public void getFriendList(MessageListCallback callback){
		// Java picks between the two getFriendList overloads at compile time by the static type of
		// the argument: a FriendListCallback runs FriendListTask, and a MessageListCallback comes
		// here and runs MessageListTask. A callback object that implements both interfaces needs a
		// cast to pick one.
		getMessageList(callback);
	}
}
