/*
 * Static entry point for the forum API. The async methods pair a Handler subclass with a Runnable
 * fetcher and queue it on a shared thread pool, so results reach the ResultCallback through the
 * handler's Looper. The sync methods run the GET or POST on the calling thread and return a
 * ResponseData directly, after stripping CR and LF from the body. In both styles, I/O failures
 * become code 408 and JSON failures 500.
 */
package com.ralsadex.mhs.phone.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.forum.ResponseData;

public class RemoteDataLoader {

	public static final String HTTP_PREFIX = "http://";
	public static final String HOST = "bbs.vendor.example:80";
	public static final String API_PATH = "/api/mobile";
	public static final String API_BASE = HTTP_PREFIX + HOST + API_PATH;
	public static final String API_INDEX = API_BASE + "/index.php?";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_PAGE_NO = "pageno";
	public static final String PARAM_PAGE_SIZE = "pagesize";

	/**
	 * Login endpoint used by loginAsync; username and password travel in the POST body, not the
	 * query string.
	 */
	public static final String LOGIN_URL = API_INDEX
			+ "module=login&version=3&loginfield=auto&loginsubmit=yes&mobile=no&charset=utf-8";
	public static final String FORUM_INDEX_URL = API_INDEX
			+ "charset=utf-8&version=3&mobile=no&module=forumindex";
	public static final String POST_URL = API_BASE
			+ "/topicpost.php?type=post&fid=";

	public static final String LOG_TAG = "RemoteDataLoader";

	/**
	 * JSON keys read by the sync methods; KEY_HAS_MORE uses the same "haseMore" spelling as the
	 * fetchers and handlers.
	 */
	private static final String KEY_CODE = "code";
	private static final String KEY_DATA = "data";
	private static final String KEY_HAS_MORE = "haseMore";
	private static final String KEY_COUNT = "count";
	private static final String KEY_RESULT = "result";
	private static final String KEY_COMMON_INFO = "CommonInfo";
	private static final String KEY_MESSAGE_VAL = "messageval";
	private static final String KEY_VARIABLES = "Variables";
	private static final String KEY_FORUM_LIST = "forumlist";

	/**
	 * Six core threads, at most 30, and idle extras released after 30 seconds; because the
	 * LinkedBlockingQueue is unbounded, the pool never grows past six threads, so at most six
	 * requests run at once and the rest wait in the queue.
	 */
	private static ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(6, 30,
			30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	/**
	 * No instances; every member is static.
	 */
	private RemoteDataLoader() {

	}

	/**
	 * 登陆
	 */
	public static void loginAsync(String username, String password,
			final ResultCallback callback) {

		// Sends username and password as form fields through postAsync, so the reply reaches the
		// callback via CommonInfoHandler with Variables as CommonInfo.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);

		postAsync(LOGIN_URL, map, callback);
	}

	public static void fetchForumListAsync(String url,
			final ResultCallback callback) {

		// The handler is created on the calling thread, which therefore needs a Looper, otherwise
		// the Handler constructor throws.
		ForumListHandler handler = new ForumListHandler(callback);
		EXECUTOR.execute(new ForumListFetcher(handler, url));

	}

	public static void fetchPagedAsync(String url, int pageSize, int pageNo,
			final ResultCallback callback) {

		PagedListHandler handler = new PagedListHandler(callback);
		EXECUTOR.execute(new PagedListFetcher(handler, url, pageSize, pageNo));

	}

	/**
	 * Blocking GET on the caller's thread. A null body returns an untouched ResponseData, and
	 * fields are filled only when the JSON has a code key.
	 */
	public static ResponseData loadSync(String url) {

		ResponseData data = new ResponseData();
		MhsLog.debug(LOG_TAG, url);

		try {
			String json = HttpUtil.httpGet(url);
			if (json == null) {
				return data;
			}
			// Removes LF and CR characters, then parses.
			JSONObject jsonObj = new JSONObject(json.replaceAll("\\x0a|\\x0d", ""));
			if (jsonObj != null && jsonObj.has(KEY_CODE)) {
				data.setCode(jsonObj.getInt(KEY_CODE));
				if (jsonObj.has(KEY_DATA)) {
					data.setJson(jsonObj.getJSONArray(KEY_DATA).toString());
				}
				if (jsonObj.has(KEY_HAS_MORE)) {
					data.setHasMore(jsonObj.getBoolean(KEY_HAS_MORE));
				}
				if (jsonObj.has(KEY_RESULT)) {
					data.setResult(jsonObj.getString(KEY_RESULT));
				}
				if (jsonObj.has(KEY_COUNT)) {
					data.setCount(jsonObj.getLong(KEY_COUNT));
				}
			}
		} catch (IOException e) {
			data.setCode(408);
			e.printStackTrace();
		} catch (JSONException e) {
			data.setCode(500);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Same as loadSync for one page. hasMore is first set when the page is full, for example
	 * pageSize 10 with 10 items, and an explicit haseMore from the server then overrides it.
	 */
	public static ResponseData loadPagedSync(String url, int pageSize,
			int pageNo) {

		ResponseData data = new ResponseData();
		url += "&pagesize=" + pageSize + "&pageno=" + pageNo;
		MhsLog.debug(LOG_TAG, url);

		try {
			String json = HttpUtil.httpGet(url);

			if (json != null) {

				json = json.replaceAll("\\x0a|\\x0d", "");

				JSONObject jsonObj = new JSONObject(json);

				if (jsonObj != null && jsonObj.has(KEY_CODE)) {

					data.setCode(jsonObj.getInt(KEY_CODE));

					if (jsonObj.has(KEY_DATA)) {
						JSONArray json_array = jsonObj.getJSONArray(KEY_DATA);
						data.setJson(json_array.toString());

						if (pageSize == json_array.length()) {
							data.setHasMore(true);
						}

					}
					if (jsonObj.has(KEY_HAS_MORE)) {
						data.setHasMore(jsonObj.getBoolean(KEY_HAS_MORE));
					}

					if (jsonObj.has(KEY_RESULT)) {
						data.setResult(jsonObj.getString(KEY_RESULT));
					}

					if (jsonObj.has(KEY_COUNT)) {
						data.setCount(jsonObj.getLong(KEY_COUNT));
					}

				}
			}
		} catch (IOException e) {
			data.setCode(408);
			e.printStackTrace();
		} catch (JSONException e) {
			data.setCode(500);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Blocking POST that reads the same keys as loadSync. Unlike postAsync, it does not read
	 * Variables or Message.
	 */
	public static ResponseData postSync(String url, HashMap<String, String> map) {
		ResponseData data = new ResponseData();

		try {

			String json = HttpUtil.httpPost(url, map);
			if (json == null) {
				return data;
			}
			JSONObject jsonObj = new JSONObject(json.replaceAll("\\x0a|\\x0d", ""));
			if (jsonObj != null && jsonObj.has(KEY_CODE)) {
				data.setCode(jsonObj.getInt(KEY_CODE));
				if (jsonObj.has(KEY_DATA)) {
					data.setJson(jsonObj.getJSONArray(KEY_DATA).toString());
				}
				if (jsonObj.has(KEY_HAS_MORE)) {
					data.setHasMore(jsonObj.getBoolean(KEY_HAS_MORE));
				}
				if (jsonObj.has(KEY_RESULT)) {
					data.setResult(jsonObj.getString(KEY_RESULT));
				}
				if (jsonObj.has(KEY_COUNT)) {
					data.setCount(jsonObj.getLong(KEY_COUNT));
				}
			}
		} catch (IOException e) {
			data.setCode(408);
			e.printStackTrace();
		} catch (JSONException e) {
			data.setCode(500);
			e.printStackTrace();
		}

		return data;
	}

	public static void postAsync(String url, HashMap<String, String> map,
			final ResultCallback callback) {

		// Runs PostFetcher on the pool and delivers the result through CommonInfoHandler on the
		// calling thread's Looper.
		CommonInfoHandler handler = new CommonInfoHandler(callback);
		EXECUTOR.execute(new PostFetcher(handler, url, map));

	}

	/**
	 * Receives one ResponseData per async request.
	 */
	public static interface ResultCallback {
		public void onResult(ResponseData data);
	}

	public static interface StringCallback {
		public void onValue(String data);
	}

}
