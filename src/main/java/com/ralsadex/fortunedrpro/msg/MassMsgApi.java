/*
 * Wraps three HTTP calls: sending a mass message, loading past mass sends, and searching users by
 * nickname. Each public method queues a DataWorker subclass on the inherited executor. The worker
 * builds the request in createCallback and returns a CallbackTask that carries the callback
 * interface, the callback object and its arguments. Each worker reports 200 on success, 201 on a
 * null response, a non-200 status or unusable data, and 404 when any exception is thrown. The
 * nested record classes are Gson targets whose field names must match the JSON keys.
 */
package com.ralsadex.fortunedrpro.msg;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MassMsgApi extends DataExecutor {

	private static String TAG = "MsgApiAddons";
	// 调用栈中被调用方法所在的层级
	private static int STACK_INDEX = 2;
	private static String patientSearchUrl = "http://api.clinic.example:80/1/patient/search";

	/**
	 * resultCode is 200 on success, 201 when the server replied with another status or not at all,
	 * and 404 when the request threw.
	 */
	public interface SendCallback {
        public void onSendResult(Integer resultCode);
    }

    // api
    private static String sendUrl = "http://api.clinic.example:80/1/contact/im/mass/send";

    /**
     * 发送群消息
     */
    public void sendMass(String receivers, String message, SendCallback callback)
    {
		// Logs the method name found at a fixed depth of the current thread's stack trace, so the
		// logged name depends on how deep this call sits.
		MhsLog.info( TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName() );
        // The order of the arguments matters, because the task reads the callback from args[0],
        // the receivers from args[1] and the message from args[2].
        super.execute( new SendMassTask( callback, receivers, message) );
    }
    
    private static class SendMassTask extends DataWorker
    {
    	private String logTag = this.getClass().getName();
    	
        public SendMassTask(Object... args)
        {
            super( args );
        }
        
        @Override
        public Runnable createCallback( Object[] args )
        {
        	Log.i(TAG, logTag);
        	String receivers = (String)args[1];
        	String message = (String)args[2];
        	
            try
            {
            	HashMap<String, String> params = new HashMap<String, String>();
            	// Prefixing with "" turns a null value into the text "null" rather than failing.
            	// receivers is a comma-separated id list such as "12,34".
            	params.put("receiveres", ""+receivers);
            	params.put("message", ""+message);
            	params.put("textlayout", "0");
            	
                HttpResponse2 response = ApiClient.postRetry(sendUrl, params);
                
                if ( response != null)
                {
                	if ( response.statusCode == 200 )
                    {
                		// args[0] is the SendCallback, and 200 is the single argument passed to
                		// onSendResult.
                		return new CallbackTask( SendCallback.class, args[0], 200);
                    }
                    else
                    {
                        // Logs the status code and body, then falls through to the 201 result
                        // below.
                        Log.e(TAG, logTag + " [" + response.statusCode + "] " + new String(response.body));
                    }
                }
                
                // error
                return new CallbackTask( SendCallback.class, args[0], 201);
            }
            catch ( Exception e )
            {
                // Any exception, from the network call or from decoding, is reported as 404.
                return new CallbackTask( SendCallback.class, args[0], 404);
            }
        }
    }
   
	//===========================================================================================
    
    public interface MassListCallback {
        /**
         * groups is null for every result other than 200.
         */
        public void onMassListLoaded(Integer resultCode, List<MassGroupItem> groups);
    }

    // api
    private static String massListUrl = "http://api.clinic.example:80/1/contact/im/mass/by_uid";

    /**
     * 获取群发记录
     */
    public void loadMassList(MassListCallback callback)
    {
		MhsLog.info( TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName() );
        super.execute( new MassListTask( callback ) );
    }
    
    private static class MassListTask extends DataWorker
    {
    	private String logTag = this.getClass().getName();
    	
        public MassListTask(Object... args)
        {
            super( args );
        }
        
        @Override
        public Runnable createCallback( Object[] args )
        {
        	Log.i(TAG, logTag);
        	
            try
            {
                // Posts with no parameters, so the server picks the records.
                HttpResponse2 response = ApiClient.post( massListUrl, null);
                
                if ( response != null)
                {
                	if ( response.statusCode == 200 )
                    {
                    	String body = new String(response.body);
                        Gson gson = new Gson();
                        // The body is a JSON array of records. An empty body makes Gson return
                        // null, and an empty list is then still reported with 200.
                        MassGroupRecord[] records = gson.fromJson(body, MassGroupRecord[].class);
                        List<MassGroupItem> groups = new ArrayList<MassGroupItem>();
                        if(records!=null)
                        {
                     	   for (int i = 0; i < records.length; i++) {
                        		   MassGroupItem group = new MassGroupItem();
                        		   MassGroupRecord record = records[i];
                        		   // Records without a groupId are dropped from the result
                        		   // entirely.
                        		   if (TextUtils.isEmpty(record.groupId)) {
                        			   continue;
                        		   } else {
                        			   group.groupId = record.groupId;
                        		   }
                        		   
                        		   MassMessageRecord[] messages = record.massMessage;
                        		   if (messages != null && messages.length > 0) {
                        			   // The time and text come from the first message only. Its
                        			   // message field is itself JSON, and msg is read out of it,
                        			   // so a first message that does not parse ends the whole
                        			   // load as 404.
                        			   group.createTime = messages[0].createTime;
                        			   MessageContent mc = gson.fromJson(messages[0].message, MessageContent.class);
                        			   group.message = mc.msg;
                        			   StringBuffer sb = new StringBuffer();
                        			   // Joins the nicknames of every recipient in order. For
                        			   // example, "Li", "Wang" and "Zhao" become "Li,Wang,Zhao",
                        			   // with no trailing comma.
                        			   for (int j=0; j<messages.length; j++) {
                        				   sb.append(messages[j].nickName);
                        				   if (j < messages.length-1) {
                        					   sb.append(",");
                        				   }
                        			   }
                        			   group.names = sb.toString();
                        		   }
                        		   
                            	   // A group with no messages is still added, with only groupId
                            	   // set.
                            	   groups.add(group);
                           }
                        }
                		return new CallbackTask( MassListCallback.class, args[0], 200, groups);
                    }
                    else
                    {
                        Log.e(TAG, logTag + " [" + response.statusCode + "] " + new String(response.body));
                    }
                }
                
                // error
                return new CallbackTask( MassListCallback.class, args[0], 201, null);
            }
            catch ( Exception e )
            {
                return new CallbackTask( MassListCallback.class, args[0], 404, null);
            }
        }
    }
    
    /**
     * Gson maps one JSON array element onto this by the field names groupId and massMessage.
     */
    public static class MassGroupRecord implements Serializable {
		private static final long serialVersionUID = 8251986089645072014L;

		public String groupId; // groupId  消息分组ID
		public MassMessageRecord[] massMessage;   // 消息内容列表
	}
	
	/**
	 * This is the flattened row built for the history list. It is Serializable because
	 * MsgNavigator.openMassDetail puts it in an Intent extra.
	 */
	public static class MassGroupItem implements Serializable {
		private static final long serialVersionUID = 8251986089645072017L;

		public String groupId; // groupId  消息分组ID
		public Long createTime;  // 消息发送时间
		public String names; // 逗号分隔的名字
		public String message; // 消息文字部分
	}
	
	public static class MassMessageRecord  implements Serializable {
		private static final long serialVersionUID = 8251986089645072016L;

		public String message; // 群消息内容
		public String nickName;  // 接收者 昵称
		public Long createTime;   // 消息发送时间
	}
	
	/**
	 * Decoded from the JSON string held in MassMessageRecord.message.
	 */
	public static class MessageContent implements Serializable {
		private static final long serialVersionUID = 3349218301716007679L;

		public String msg; // 消息正文
		public Integer type;   // 消息类型
		public String textlayout; // 群发消息头部样式
	}
	
	//===========================================================================================
   
	public interface SearchUsersCallback {
        /**
         * users is non-null only with 200. It can still be null with 200 when the response has no
         * data field.
         */
        public void onUsersFound(Integer resultCode, SearchUser[] users);
    }
	
    // api
    private static String nicknameSearchUrl = "http://api.clinic.example:80/1/consult/search/nickname";

    /**
     * 按昵称搜索用户
     */
    public void searchUsers(Integer serviceType, String nickname, SearchUsersCallback callback)
    {
		MhsLog.info( TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName() );
        super.execute( new NicknameSearchTask( callback, serviceType, nickname ) );
    }
    
    private static class NicknameSearchTask extends DataWorker
    {
    	private String logTag = this.getClass().getName();
    	
        public NicknameSearchTask(Object... args)
        {
            super( args );
        }
        
        @Override
        public Runnable createCallback( Object[] args )
        {
        	Log.i(TAG, logTag);
        	Integer serviceType = (Integer)args[1];
        	String nickname = (String)args[2];
        	
            try
            {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("serviceType", ""+serviceType);
                params.put("nickname", ""+nickname);
                // Asks for one page of up to 10000 results, so everything comes back in a single
                // call.
                params.put("pageSize", "" + 10000);
                params.put("currentPage", "" + 1);
                
                HttpResponse2 response = ApiClient.post( nicknameSearchUrl, params);
                
                if ( response != null)
                {
                	if ( response.statusCode == 200 )
                    {
                    	String body = new String(response.body);
                        // An empty body, or one that Gson parses to null, falls through to 201.
                        if (!TextUtils.isEmpty(body)) {
                        	Gson gson = new Gson();
                        	
                        	SearchUserResponse json = gson.fromJson(body, SearchUserResponse.class);
                            if (json != null) {
                        		   // Reports 200 with json.data as is, even when that array is
                        		   // null or empty.
                        		   return new CallbackTask( SearchUsersCallback.class, args[0], 200, json.data);
                    		}
                        }
                    }
                    else
                    {
                        Log.e(TAG, logTag + " [" + response.statusCode + "] " + new String(response.body));
                    }
                }
                
                // error
                return new CallbackTask( SearchUsersCallback.class, args[0], 201, null);
            }
            catch ( Exception e )
            {
                return new CallbackTask( SearchUsersCallback.class, args[0], 404, null);
            }
        }
    }
    
    /**
     * Top-level JSON object of the nickname search, whose data array holds the matches.
     */
    public static class SearchUserResponse implements Serializable {

		private static final long serialVersionUID = 5254622887113029833L;
		
		public SearchUser[] data;
    }
    
    public static class SearchUser implements Serializable {

		private static final long serialVersionUID = 5254722887113029848L;

		public long userId;    // 搜索到的用户ID
		public String userSubAccountName; // 搜索到的用户 subAccount
		public String nickName;  // 搜索到的用户 昵称
		public String headPortrait;  // 搜索到的用户   头像Url
		public int age; // 搜索到的用户   年龄
		public int sex; // 搜索到的用户   性别
		public String groupId;  // 搜索到的用户 所在群
    }
}
