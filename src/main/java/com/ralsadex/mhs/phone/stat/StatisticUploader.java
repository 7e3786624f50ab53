/*
 * Collects usage events in a local LogDatabase and uploads them in batches as one JSON document.
 * The log methods store a view id, an action id and an optional message. upload rebuilds each
 * entry into a LogPayload, adds device and app details, and posts it. startUpload runs UploadTask
 * on a new thread to drain the store. Share events keep their details as ContentInfo JSON in the
 * message, which upload parses back.
 */
package com.ralsadex.mhs.phone.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticUploader {

	private static StatisticUploader instance = null;
	static int intervalSeconds = 30; 								//提交频率
	static int batchSize = 200;	 									//一次提交条数
	static int maxRetries = 3;										//最大提交错误重试
	private String statisticUrl = "http://api.statserver.example:80/1/client/statistic/";
	private String statusUrl = "http://api.statserver.example:80/1/client/statistic/status/";

	/**
	 * Gson uses these field names, including logEntites and the UploadEntry fields, as the JSON
	 * keys sent to the server, so renaming a field changes the wire format.
	 */
	private static class LogPayload implements Serializable
	{
		private static final long serialVersionUID = -831195600394866514L;
		
		/**
		 * 客户端终端ID
		 */
		public String clientId;	
		
		/**
		 * 设备OS信息
		 */
		public String deviceOsInfo;
		
		/**
		 * 客户端程序版本
		 */
		public String appInfo;	
		
		/**
		 * 日志内容
		 */
		public UploadEntry[] logEntites;	
		
		public static class UploadEntry implements Serializable {
			private static final long serialVersionUID = 3141709127785351547L;
			
			/**
			 * 本地日志数据库记录ID
			 */
			public Long localDbId;

			/**
			 * 日志发生时间
			 */
			public Long occurTime;
			
			/**
			 * 页面ID
			 */
			public String viewId;
			
			/**
			 * 动作ID
			 */
			public String actionId;
			
			/**
			 * 额外信息
			 */
			public Map<String, String> data;
		};
	};

	/**
	 * Round-trips through Gson: logContent stores it as JSON, and upload parses it back. If a
	 * field is renamed, entries already stored parse with that field null.
	 */
	private static class ContentInfo implements Serializable
	{
		private static final long serialVersionUID = 697550945285199094L;

		public String media;
		public String contentType;
		public String contentId;
		public String name;
	}
	
	LogDatabase store = null;
	private Context context;

	private Runnable uploadTask = new UploadTask(this);
	

	/**
	 * The first call fixes the context used for the package manager, the settings and the
	 * LogDatabase; later context arguments are ignored.
	 */
	public static synchronized StatisticUploader getInstance(Context context) {

		if (instance == null) {
			instance = new StatisticUploader(context);
		}

		return instance;
	}

	private StatisticUploader(Context context) {
		this.context = context;
		store = new LogDatabase(context);
	}

	public void logEvent(String viewId, String actionId, String extra) {
		store.addLog(viewId, actionId, null);
	}

	public void logSearch(String viewId, String keyword) {
		store.addLog(viewId, StatIds.Actions.search, keyword);
	}

	public void logAppOpen() {
		store.addLog(StatIds.PageIds.home, StatIds.Actions.entryPage, null);

	}

	public void logContent(String viewId, String media, String contentType,
			String contentId, String title) {
		ContentInfo info = new ContentInfo();
		info.media = media;
		info.contentType = contentType;
		info.contentId = contentId;
		info.name = title;
		Gson gson = new Gson();
		String jsonInfo = gson.toJson(info);
		
		store.addLog(viewId, StatIds.Actions.share, jsonInfo);
	}

	private void fillHeader(LogPayload payload) {
		// Falls back to "1.0" when the package lookup fails. The client id is ANDROID_ID, or
		// Build.ID when that is null or empty.
		String appInfo = "1.0";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			appInfo = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		
		if (!TextUtils.isEmpty(android_id)) {
			payload.clientId = android_id;
		} else {
			payload.clientId = Build.ID;
		}
		
		payload.appInfo = appInfo;
		payload.deviceOsInfo = android.os.Build.VERSION.RELEASE;
		
	}

	final boolean canUpload() {
		return true;
	}

	public boolean upload(List<LogDatabase.LogEntry> logs) {
		boolean result = false;
		try {
			Gson gson = new Gson();
			LogPayload payload = new LogPayload();
			fillHeader(payload);
			payload.logEntites = new LogPayload.UploadEntry[logs.size()];
			for (int i = 0; i < logs.size(); i++) {
				payload.logEntites[i] = new LogPayload.UploadEntry();
				payload.logEntites[i].localDbId = logs.get(i).id;
				payload.logEntites[i].occurTime = logs.get(i).timestamp;
				payload.logEntites[i].viewId = logs.get(i).tag;
				payload.logEntites[i].actionId = logs.get(i).action;
				// Search entries send the stored message as data.keyword, share entries expand the
				// stored ContentInfo JSON into four data keys, and any other action sends null
				// data.
				if(payload.logEntites[i].actionId.equals(StatIds.Actions.search)){
					payload.logEntites[i].data = new HashMap<String, String>(); 
					payload.logEntites[i].data.put("keyword", logs.get(i).msg);
				}else if(payload.logEntites[i].actionId.equals(StatIds.Actions.share)){

					ContentInfo contentInfo = gson.fromJson(logs.get(i).msg, ContentInfo.class);
					payload.logEntites[i].data = new HashMap<String, String>(); 
					payload.logEntites[i].data.put("media", contentInfo.media);
					payload.logEntites[i].data.put("contentType", contentInfo.contentType);
					payload.logEntites[i].data.put("contentId", contentInfo.contentId);
					payload.logEntites[i].data.put("name", contentInfo.name);
				}else{
					payload.logEntites[i].data = null;
				}
			}

			String json = gson.toJson(payload);
			MhsLog.error("--",json);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("logData", json);
			// Success needs both HTTP 200 and a body of exactly "true". Any other response, or any
			// exception, returns false, and UploadTask counts that as a failed attempt.
			HttpResponse2 response = ApiClient.postRetry(statisticUrl, params);
			if (response.statusCode == HttpURLConnection.HTTP_OK) {
				String s = new String(response.body);
				if(s.equals("true")){
					result = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Each call starts a new thread, and all of them share the one UploadTask instance.
	 */
	public void startUpload() {
		Thread t = new Thread(uploadTask);
		t.start();
	}
	
}
