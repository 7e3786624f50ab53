/*
 * Sends user feedback and fetches replies through three DataWorker subclasses. Each createCallback
 * builds form arguments, makes a blocking POST through ApiClient and wraps the outcome in a
 * CallbackTask for a FeedbackService callback class, with params[0] passed through unchanged.
 * Result codes are 200 when the server reports success and 201 for a rejected or null request. Any
 * exception gives 404, and any other outcome gets the value ErrorUtils.parseErrorCode returns for
 * the response. The two send workers differ only in how mobile, email and ip are added.
 */
package com.ralsadex.mhs.phone.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.member.Comment;
import com.ralsadex.mhs.phone.http.bean.member.DeviceRequest;
import com.ralsadex.mhs.phone.http.bean.member.OperationResult;

import java.io.File;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

/**
 * 反馈服务
 */
public class FeedbackService2 {
	static final private String LOG_TAG = "FeedbackServiceWorker";
	/**
	 * Endpoint for FetchRepliesWorker; both send workers post to FEEDBACKS_URL below.
	 */
	private static String REPLIES_URL = "http://api.vendor.example:80/1/customers/replys";
	
	private static String FEEDBACKS_URL = "http://api.vendor.example:80/1/customers/feedbacks";
	
	
	
	/**
	 * Sends one DeviceRequest: params[0] goes to the CallbackTask unchanged, params[1] must be the
	 * DeviceRequest, and its files list holds local paths to upload.
	 */
	public static class SendFeedbackWorker extends DataWorker {
		private String className = this.getClass().getName();
		public SendFeedbackWorker(Object... params) {
			super(params);
		}
		
		@Override
		public Runnable createCallback(Object... params) {
			MhsLog.info(LOG_TAG, "SendWorker runner()");
			
			// Declared outside the try so the catch block can still reach msg.msgId.
			DeviceRequest msg = null;
			try {
				msg = (DeviceRequest)params[1];
			
				// A null request is answered with 201 and no message id, without any network call.
				if(msg == null){
					return new CallbackTask(FeedbackService.CountCallback.class, params[0], 201);
				}
				// type and name are put unconditionally, even when null; the remaining fields are
				// added only when non-empty, so empty strings are not sent.
				HashMap<String,String> args = new HashMap<String,String>();
				args.put("type", msg.type);
				args.put("name", msg.name);
				if(!TextUtils.isEmpty(msg.mobile)) {
					args.put("mobile", msg.mobile);
				}
				if(!TextUtils.isEmpty(msg.email)) {
					args.put("email", msg.email);
				}
				if(!TextUtils.isEmpty(msg.ip)) {
					args.put("ip", msg.ip);
				}
				if(!TextUtils.isEmpty(msg.deviceIdentify)) {
					args.put("deviceIdentify", msg.deviceIdentify);
				}
				if(!TextUtils.isEmpty(msg.description)) {
					args.put("description", msg.description);
				}
				if(!TextUtils.isEmpty(msg.version)) {
					args.put("version", msg.version);
				}
				

				MhsLog.info(LOG_TAG, "msg="+msg);
				String url = FeedbackService2.FEEDBACKS_URL;
				HttpResponse2 response = null;		
				// Each attachment path becomes a File under the same key "files", so two paths
				// give keys {"files","files"} and go through postFiles; without attachments the
				// plain form goes through postRetry.
				if(msg.files != null && msg.files.size() > 0) {
					String[] keys = new String[msg.files.size()];
					File[] files = new File[msg.files.size()];
					for(int i = 0; i < msg.files.size(); i ++) {
						keys[i] = "files";
						files[i] =  new File(msg.files.get(i));
					}
					response = ApiClient.postFiles(url, args, keys, files);
				} else {
					response = ApiClient.postRetry(url,args);
				}
				
				// Only a 200 response body is parsed; a null response or any other status is
				// passed to ErrorUtils.parseErrorCode for the callback code.
				if(response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
					String respStr = new String(response.body);
					MhsLog.info(LOG_TAG, "respStr="+respStr);
					//parse response
					Gson gson = new Gson();
					// The server's own result field decides the outcome: 0 maps to callback code
					// 200 and anything else to 201, both carrying msg.msgId.
					OperationResult sendResp = gson.fromJson(respStr, OperationResult.class);
					MhsLog.info(LOG_TAG, "sendResp="+sendResp + ", sendResp.result=" + sendResp.result);
					if(sendResp != null &&sendResp.result == 0) {						
						return new CallbackTask(FeedbackService.CountCallback.class, params[0], 200, msg.msgId);
					} else {
						return new CallbackTask(FeedbackService.CountCallback.class, params[0], 201, msg.msgId);						
					}
				} else {
					return new CallbackTask(FeedbackService.CountCallback.class, params[0], ErrorUtils.parseErrorCode(response), msg.msgId);
				}				
				
			} catch (Exception e) {
				// Any exception, such as a failed cast of params[1] or malformed JSON, is reported
				// as 404.
				e.printStackTrace();
				return new CallbackTask(FeedbackService.CountCallback.class, params[0], 404, msg.msgId);
			}			
		}
	}

	/**
	 * Same flow and result codes as SendFeedbackWorker, with params[1] again the DeviceRequest.
	 */
	public static class SendFeedbackPlainWorker extends DataWorker {
		private String className = this.getClass().getName();
		public SendFeedbackPlainWorker(Object... params) {
			super(params);
		}
		
		@Override
		public Runnable createCallback(Object... params) {
			MhsLog.info(LOG_TAG, "SendWorker runner()");
			
			DeviceRequest msg = null;
			try {
				msg = (DeviceRequest)params[1];
			
				if(msg == null){
					return new CallbackTask(FeedbackService.CountCallback.class, params[0], 201);
				}
				HashMap<String,String> args = new HashMap<String,String>();
				args.put("type", msg.type);
				args.put("name", msg.name);
				// Unlike SendFeedbackWorker, mobile, email and ip are put even when empty or null.
				args.put("mobile", msg.mobile);
				args.put("email", msg.email);
				args.put("ip", msg.ip);
				if(!TextUtils.isEmpty(msg.deviceIdentify)) {
					args.put("deviceIdentify", msg.deviceIdentify);
				}
				if(!TextUtils.isEmpty(msg.description)) {
					args.put("description", msg.description);
				}
				if(!TextUtils.isEmpty(msg.version)) {
					args.put("version", msg.version);
				}
				

				MhsLog.info(LOG_TAG, "msg="+msg);
				String url = FeedbackService2.FEEDBACKS_URL;
				HttpResponse2 response = null;		
				if(msg.files != null && msg.files.size() > 0) {
					String[] keys = new String[msg.files.size()];
					File[] files = new File[msg.files.size()];
					for(int i = 0; i < msg.files.size(); i ++) {
						keys[i] = "files";
						files[i] =  new File(msg.files.get(i));
					}
					response = ApiClient.postFiles(url, args, keys, files);
				} else {
					response = ApiClient.postRetry(url,args);
				}
				
				if(response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
					String respStr = new String(response.body);
					MhsLog.info(LOG_TAG, "respStr="+respStr);
					//parse response
					Gson gson = new Gson();
					OperationResult sendResp = gson.fromJson(respStr, OperationResult.class);
					MhsLog.info(LOG_TAG, "sendResp="+sendResp + ", sendResp.result=" + sendResp.result);
					if(sendResp != null &&sendResp.result == 0) {						
						return new CallbackTask(FeedbackService.CountCallback.class, params[0], 200, msg.msgId);
					} else {
						return new CallbackTask(FeedbackService.CountCallback.class, params[0], 201, msg.msgId);						
					}
				} else {
					return new CallbackTask(FeedbackService.CountCallback.class, params[0], ErrorUtils.parseErrorCode(response), msg.msgId);
				}				
				
			} catch (Exception e) {
				e.printStackTrace();
				return new CallbackTask(FeedbackService.CountCallback.class, params[0], 404, msg.msgId);
			}			
		}
	}
	
	
	/**
	 * Fetches feedback replies: params[1] is a token that is only logged here, params[2] is sent
	 * as the id argument, and the parsed list goes to a FeedbackService.ListCallback with
	 * params[0].
	 */
	public static class FetchRepliesWorker extends DataWorker {

		private String className = this.getClass().getName();
		
		public FetchRepliesWorker(Object... params) {
			
			super(params);
		}
		
		@Override
		public Runnable createCallback(Object... params) {
		
			MhsLog.info(LOG_TAG, "ReceiveWorker runner()");

			try {				
				String token = (String)params[1];
				String lastReplyId = (String)params[2];
				HashMap<String,String> args = new HashMap<String,String>();
				args.put("id", lastReplyId);
				MhsLog.info(LOG_TAG, "token=" + token + ", lastReplyId=" + lastReplyId);
				HttpResponse2 response = ApiClient.postRetry(REPLIES_URL,args);
				if(response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
					String respStr = new String(response.body);
					MhsLog.info(LOG_TAG, "respStr="+respStr);
					//parse response
					Gson gson = new Gson();
					// ReplyListTypeToken captures the generic type List<Comment> so Gson builds
					// Comment objects instead of untyped maps.
					Type returnType = new ReplyListTypeToken(this).getType();
					List<Comment> replies = gson.fromJson(respStr, returnType);
					return new CallbackTask(FeedbackService.ListCallback.class, params[0], 200, replies);
				} else {
					// A failed status passes a null list, so the callback sees null together with
					// a non-200 code.
					return new CallbackTask(FeedbackService.ListCallback.class, params[0], ErrorUtils.parseErrorCode(response), null);
				}				
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception gives code 404 with a null list.
				return new CallbackTask(FeedbackService.ListCallback.class, params[0], 404, null);
			}
		}

	}	
	
}
