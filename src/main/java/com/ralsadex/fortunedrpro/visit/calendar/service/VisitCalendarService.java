/*
 * Sends the doctor's schedule requests: each public method packs its arguments as strings into a
 * map and hands a worker, with its callback and URL, to DataExecutor.execute. The worker's
 * createCallback makes the call through ApiClient, which adds the session access_token, and
 * returns a CallbackTask that carries the callback type, the callback, a result code and a
 * payload. The month query uses a GET and turns the body's data field into schedules; the four
 * other requests POST and pass the raw body back.
 */
package com.ralsadex.fortunedrpro.visit.calendar.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.visit.calendar.model.VisitSchedule;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生出诊日程的后台请求：按月查询、新建、修改、删除日程，以及设置提前提醒的分钟数。
 * 回调收到的结果码：200成功，其余为服务器返回的状态码，-1为网络异常。
 */
public class VisitCalendarService extends DataExecutor {

	/**
	 * Shared by both workers for their response and error logs.
	 */
	private static final String logTag = "VisitCalendarService";

	private static String monthUrl = "http://api.clinic.example:80/1/doctor/calendar/by_month";

	private static String createUrl = "http://api.clinic.example:80/1/doctor/calendar";

	private static String updateUrl = "http://api.clinic.example:80/1/doctor/calendar/update";

	private static String deleteUrl = "http://api.clinic.example:80/1/doctor/calendar/delete";

	private static String remindUrl = "http://api.clinic.example:80/1/doctor/calendar/remind";

	private Context context;

	public VisitCalendarService(Context context) {
		this.context = context;
	}

	/**
	 * 查询某年某月的日程
	 */
	public void queryMonth(String year, String month, QueryCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("year", year);
		params.put("month", month);
		// The argument order callback, URL, map must match the indices QueryWorker reads.
		execute(new QueryWorker(callback, monthUrl, params));
	}

	/**
	 * 新建日程
	 *
	 * @param repeat 重复的星期（RepeatDateFragment返回的位和）
	 * @param date 开始日期 yyyy-MM-dd
	 * @param times 时间段 "start-end,start-end"
	 */
	public void createVisit(int repeat, String date, String times, int remindMinutes, int allDay, int type, CreateCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("repeat", repeat + "");
		params.put("date", date);
		params.put("times", times);
		params.put("remind_minutes", remindMinutes + "");
		params.put("all_day", allDay + "");
		params.put("type", type + "");
		// PostWorker takes the callback interface first, so one worker class can serve all four
		// post callbacks.
		execute(new PostWorker(CreateCallback.class, callback, createUrl, params));
	}

	public void updateVisit(int repeat, String times, int remindMinutes, int allDay, int id, int type, UpdateCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike createVisit, the schedule is named by id and no date is sent.
		params.put("id", id + "");
		params.put("repeat", repeat + "");
		params.put("times", times);
		params.put("remind_minutes", remindMinutes + "");
		params.put("all_day", allDay + "");
		params.put("type", type + "");
		execute(new PostWorker(UpdateCallback.class, callback, updateUrl, params));
	}

	public void deleteVisit(int id, DeleteCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id + "");
		execute(new PostWorker(DeleteCallback.class, callback, deleteUrl, params));
	}

	/**
	 * 保存日程提前提醒的分钟数
	 */
	public void remindDuration(int remindMinutes, RemindCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("remind_minutes", remindMinutes + "");
		// Only the minutes are sent, with no schedule id.
		execute(new PostWorker(RemindCallback.class, callback, remindUrl, params));
	}

	/**
	 * 参数 0:回调 1:url 2:参数表
	 */
	static class QueryWorker extends DataWorker {

		QueryWorker(Object... params) {
			super(params);
		}

		@Override
		@SuppressWarnings("unchecked")
		public Runnable createCallback(Object[] params) {
			try {
				// When ApiClient gets no response, response.body throws below, and the catch turns
				// that into -1.
				HttpResponse2 response = ApiClient.get((String) params[1], (Map<String, String>) params[2]);
				String data = new String(response.body);
				MhsLog.info(logTag, "服务器返回数据:" + data);
				if (response.statusCode == 200) {
					// Only a 200 is parsed: Gson turns the data field, read as a string, into the
					// list.
					List<VisitSchedule> visits = new Gson().fromJson(new JSONObject(data).optString("data"),
							new TypeToken<List<VisitSchedule>>() {
							}.getType());
					return new CallbackTask(QueryCallback.class, params[0], 200, visits);
				}
				// Any other status reaches the callback with no list.
				return new CallbackTask(QueryCallback.class, params[0], response.statusCode, null);
			} catch (Exception e) {
				MhsLog.error(logTag, "服务器错误:" + e);
				// Network errors and unparseable 200 bodies both end here, so a 200 with bad JSON
				// still reports -1.
				return new CallbackTask(QueryCallback.class, params[0], -1, null);
			}
		}
	}

	/**
	 * 参数 0:回调类型 1:回调 2:url 3:参数表
	 */
	static class PostWorker extends DataWorker {

		PostWorker(Object... params) {
			super(params);
		}

		@Override
		@SuppressWarnings("unchecked")
		public Runnable createCallback(Object[] params) {
			// Read before the try so the catch can still answer through the right callback type.
			Class<?> type = (Class<?>) params[0];
			try {
				HttpResponse2 response = ApiClient.post((String) params[2], (Map<String, String>) params[3]);
				String data = new String(response.body);
				MhsLog.info(logTag, "服务器返回数据:" + data);
				// Every status, 200 or not, goes back with the raw body; callers read the message
				// themselves.
				return new CallbackTask(type, params[1], response.statusCode, data);
			} catch (Exception e) {
				MhsLog.error(logTag, "服务器错误:" + e);
				// Failure sends -1 with an empty message rather than null.
				return new CallbackTask(type, params[1], -1, "");
			}
		}
	}

	public interface QueryCallback {
		void onResult(Integer result, List<VisitSchedule> visits);
	}

	/**
	 * The four post callbacks share this shape; only the Class passed to PostWorker tells them
	 * apart.
	 */
	public interface CreateCallback {
		void onResult(Integer result, String msg);
	}

	public interface UpdateCallback {
		void onResult(Integer result, String msg);
	}

	public interface DeleteCallback {
		void onResult(Integer result, String msg);
	}

	public interface RemindCallback {
		void onResult(Integer result, String msg);
	}
}
