/*
 * Wraps each health-forum HTTP endpoint in a DataWorker subclass. Its createCallback reads
 * positional arguments, builds either a query string or a parameter map, sends it through
 * ApiClient and turns the reply into a CallbackTask. Every task hands args[0] unchanged to its
 * CallbackTask, together with a HealthForumService callback class, a status code and, for most
 * tasks, a payload parsed with Gson or org.json. Outcomes share one shape: HTTP_OK with the parsed
 * result, the code from ErrorUtils.parseErrorCode for a non-200 reply (and, in most readers, an
 * empty body), or HTTP_INTERNAL_ERROR when the try block throws. The only shared state is the
 * static endpoint strings and TAG, and PLATE_PAGE_VIEWS_URL is public and non-final. Each task
 * builds its own request from scratch, so no call order between tasks is required.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

/**
 * 健康论坛 api
 */
public class ForumApi {
	/**
	 * Common log tag for every task in this class. Each task also logs its own runtime class name
	 * through its logTag field when createCallback starts.
	 */
	private static final String TAG = "HealthForumLastestServiceWorker";

	/**
	 * 祝由-对症列表数据
	 */
	private static String CURE_LIST_URL = "http://api.health-forum.example:80/1/forum/zone_cure";

	/**
	 * 祝由-对症列表数据(根据Id查询)
	 */
	private static String CURE_BY_ID_URL = "http://api.health-forum.example:80/1/forum/zone_cure/by_id";

	/**
	 * 祝由-对症列表数据(根据症状名称搜索)
	 */
	private static String CURE_BY_NAME_URL = "http://api.health-forum.example:80/1/forum/zone_cure/by_name";

	/**
	 * 祝由-收藏
	 */
	private static String CURE_FAVORITES_URL = "http://api.health-forum.example:80/1/forum/zone_cure/favorites";

	/**
	 * 祝由-评价案例提交
	 */
	private static String CURE_EVALUATE_URL = "http://api.health-forum.example:80/1/forum/zone_cure/evalua";

	/**
	 * 祝由-评价列表
	 */
	private static String CURE_EVALUATE_INFO_URL = "http://api.health-forum.example:80/1/forum/zone_cure/evalua/info";

	/**
	 * 论坛-版块访问量
	 */
	public static String PLATE_PAGE_VIEWS_URL = "http://api.health-forum.example:80/1/forum/plate/page_views";

	/**
	 * 点赞楼层
	 */
	private static String POST_SUPPORT_URL = "http://api.health-forum.example:80/1/forum/post/support";

	/**
	 * 点赞主贴
	 */
	private static String THREAD_SUPPORT_URL = "http://api.health-forum.example:80/1/forum/thread/support";

	/**
	 * 话题版块内主题列表
	 */
	private static String THREAD_BY_FID_URL = "http://api.health-forum.example:80/2/forum/thread/by_fid";

	/**
	 * 根据话题ID获取版块ID
	 */
	private static String PLATE_NUMBER_BY_ID_URL = "http://api.health-forum.example:80/1/forum/plate/number/by_id";

	/**
	 * 推荐话题列表
	 */
	private static String TOP_THREAD_URL = "http://api.health-forum.example:80/1/forum/thread/top_thread";

	/**
	 * 话题搜索列表
	 */
	private static String THREADS_BY_KEY_URL = "http://api.health-forum.example:80/2/forum/threads/by_key";

	/**
	 * 获取咨询中心的专家列表
	 */
	private static String DOCTOR_BY_ID_URL = "http://api.health-forum.example:80/1/forum/zone_doctor/by_id";

	/**
	 * 根据专家名称获取专家列表
	 */
	private static String DOCTOR_BY_NAME_URL = "http://api.health-forum.example:80/1/forum/zone_doctor/by_name";

	/**
	 * 药方版块内药方（公告）列表
	 */
	private static String PLATE_DRUGS_URL = "http://api.health-forum.example:80/1/forum/plate_drugs";

	/**
	 * 根据症状名称获取药方列表
	 */
	private static String PLATE_DRUGS_BY_NAME_URL = "http://api.health-forum.example:80/1/forum/plate_drugs/by_name";

	/**
	 * 主题回复评论列表
	 */
	private static String POST_INFO_URL = "http://api.health-forum.example:80/2/forum/post/info";

	/**
	 * 我的收藏列表
	 */
	private static String MY_FAVORITE_THREADS_URL = "http://api.health-forum.example:80/1/forum/thread/my_favorite";

	/**
	 * 主题收藏
	 */
	private static String THREAD_FAVORITE_URL = "http://api.health-forum.example:80/1/forum/thread/favorite";

	/**
	 * 删除回复或主题
	 */
	private static String THREAD_DELETE_URL = "http://api.health-forum.example:80/1/forum/thread/delete";

	/**
	 * 发布话题
	 */
	private static String THREAD_RELEASE_URL = "http://api.health-forum.example:80/2/forum/thread/release";

	/**
	 * 主题回复
	 */
	private static String THREAD_REPLY_URL = "http://api.health-forum.example:80/2/forum/thread/reply";

	/**
	 * 是否已收藏主题
	 */
	private static String THREAD_ALREADY_FAVORITE_URL = "http://api.health-forum.example:80/1/forum/thread/already_favorite/info";

	/**
	 * 查询医生是否已收藏
	 */
	private static String DOCTOR_FAVORITE_STATUS_URL = "http://api.health-forum.example:80/1/doctor/favorites/status";

	/**
	 * 查询健康资源是否收藏
	 */
	private static String CURE_FAVORITE_STATUS_URL = "http://api.health-forum.example:80/1/forum/zone_cure/favorites/status";

	/**
	 * 查询资讯是否收藏
	 */
	private static String NEWS_FAVORITE_STATUS_URL = "http://api.health-forum.example:80/1/news/favorites/status";

	/**
	 * 查询药品是否收藏
	 */
	private static String DRUG_FAVORITE_STATUS_URL = "http://api.health-forum.example:80/1";

	/**
	 * 我的帖子列表
	 */
	private static String MY_THREAD_URL = "http://api.health-forum.example:80/1/forum/thread/my_thread";

	/**
	 * 我的回复列表
	 */
	private static String MY_REPLY_URL = "http://api.health-forum.example:80/1/forum/thread/my_reply";

	/**
	 * 根据名称查询版块
	 */
	private static String PLATE_BY_NAME_URL = "http://api.health-forum.example:80/3/forum/plate/by_name";

	/**
	 * Reports a visit to a plate. args[1] becomes the plateId query parameter and the request is
	 * posted with no parameter map. Only the resulting status reaches PlateViewsCallback; the
	 * reply body is logged but never parsed.
	 */
	public static class PlateViewsTask extends DataWorker {

		/**
		 * Holds the concrete task class name, written to the log under TAG as the first step of
		 * createCallback; the other tasks keep the same field for the same use.
		 */
		private String logTag = this.getClass().getName();

		public PlateViewsTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer.append(PLATE_PAGE_VIEWS_URL);
				// StringBuffer.append(Object) stringifies the argument, so an Integer 12 yields
				// "?plateId=12". The value is appended exactly as given, so any escaping has to be
				// done by the caller.
				urlBuffer.append("?").append("plateId=").append(args[1]);

				MhsLog.info(TAG, "请求服务器url:" + urlBuffer.toString());
				// The map is null because the only input already travels in the query string.
				HttpResponse2 response = ApiClient.post(urlBuffer.toString(), null);
				MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));
				// Success is judged by status code alone here, so an empty 200 reply still reports
				// HTTP_OK.
				if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
					return new CallbackTask(HealthForumService.PlateViewsCallback.class, args[0],
							HttpURLConnection.HTTP_OK);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					// A non-200 reply is turned into an app-level error code by handing the whole
					// response to ErrorUtils.parseErrorCode; the other tasks follow the same rule
					// in their else branches.
					return new CallbackTask(HealthForumService.PlateViewsCallback.class, args[0],
							ErrorUtils.parseErrorCode(response));
				}

			} catch (Exception e) {
				// Any exception from building, sending or logging the request is reduced to
				// HTTP_INTERNAL_ERROR, so the callback receives a status instead of the exception.
				MhsLog.error(TAG, "服务器错误:" + e);
				return new CallbackTask(HealthForumService.PlateViewsCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR);
			}
		}
	}

	/**
	 * Asks whether one object is already in the user's favorites. The endpoint and the ID
	 * parameter name are chosen from a numeric type, and an integer status is delivered to
	 * StatusCallback. Every failure path sends -1 as the status.
	 */
	public static class FavoriteStatusTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments are args[0] (passed through), a String token, a Long object ID and an
		 * Integer type. The casts run inside the try, so a wrong type or a short array ends in
		 * HTTP_INTERNAL_ERROR with status -1.
		 */
		public FavoriteStatusTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				String accessToken = (String) args[1];// 用户免登录Token
				// The ID must be boxed as a Long; an Integer in this slot fails the cast even for
				// small values such as 5.
				long id = (Long) args[2];// 收藏对象ID
				int type = (Integer) args[3];// 收藏类型
				String url = "";// 请求地址
				Map<String, String> params = new HashMap<String, String>();
				// Types 1 to 5 select the thread, doctor, cure, news and drug status endpoints,
				// each with its own ID key. For example, type 2 with id 42 posts doctorId=42 to
				// DOCTOR_FAVORITE_STATUS_URL. Only type 1 sends an extra parameter, idtype=tid.
				switch (type) {
				case 1:
					url = THREAD_ALREADY_FAVORITE_URL;
					// 参数
					params.put("id", "" + id);
					params.put("idtype", "tid");
					break;
				case 2:
					url = DOCTOR_FAVORITE_STATUS_URL;
					// 参数
					params.put("doctorId", "" + id);
					break;
				case 3:
					url = CURE_FAVORITE_STATUS_URL;
					// 参数
					params.put("zoneCureId", "" + id);
					break;
				case 4:
					url = NEWS_FAVORITE_STATUS_URL;
					// 参数
					params.put("newsId", "" + id);
					break;
				case 5:
					url = DRUG_FAVORITE_STATUS_URL;
					// 参数
					params.put("drugId", "" + id);
					break;

				default:
					break;
				}
				MhsLog.info(TAG, "请求服务器url:" + url + ",id=" + id);
				HttpResponse2 response = ApiClient.post(url, params );
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				// The empty-body check keeps JSONObject from parsing nothing. An empty 200 reply
				// goes to the else branch and reports ErrorUtils' code with status -1.
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					int code = 0;
					int status = -1;
					// A status field wins; otherwise favid is used, and favid itself defaults to 0
					// when absent. For example, {"favid":17} gives 17, {"favid":17,"status":1}
					// gives 1 and {} gives 0. Both must be JSON integers or getInt throws into the
					// catch.
					if (jsonObject.has("favid")) {
						code = jsonObject.getInt("favid");
					}
					if (jsonObject.has("status")) {
						status = jsonObject.getInt("status");
					} else {
						status = code;
					}
					// The resolved status is the extra fourth argument, after args[0] and the HTTP
					// code.
					return new CallbackTask(HealthForumService.StatusCallback.class, args[0],
							HttpURLConnection.HTTP_OK, status);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.StatusCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), -1);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.StatusCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, -1);
			}
		}

	}

	/**
	 * 回复主贴
	 */
	public static class ReplyThreadTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, [1] String[] field names and [2] File[] files,
		 * both handed to ApiClient.postFiles, then [3] Integer thread ID, [4] Integer plate ID,
		 * [5] reply text, [6] Integer reply floor and [7] the replied author's nickname.
		 */
		public ReplyThreadTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				String[] fieldNames = (String[]) args[1];// 参数名称
				File[] files = (File[]) args[2]; // 文件对象

				int tId = (Integer) args[3];// 主帖ID
				int plateId = (Integer) args[4];// 版块ID
				String message = (String) args[5];// 回帖内容
				int replyPosition = (Integer) args[6];// 回帖楼层
				String replyAuthor = (String) args[7];// 回帖楼主昵称

				// post请求参数
				Map<String, String> params = new HashMap<String, String>();
				// Numbers are sent as decimal strings, so replyPosition 3 becomes "3". The text
				// values message and replyAuthor go into the map exactly as passed, including
				// null.
				params.put("replyPosition", "" + replyPosition);
				params.put("tid", "" + tId);
				params.put("plateId", "" + plateId);
				params.put("message", message);
				params.put("replyAuthor", replyAuthor);

				MhsLog.info(TAG, "请求服务器url:" + THREAD_REPLY_URL + ",tId=" + tId);
				// Text parameters and attachments go out together in one multipart-style call
				// instead of the plain post used by the readers.
				HttpResponse2 response = ApiClient.postFiles(THREAD_REPLY_URL,
						params, fieldNames, files);
				MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK) {
					// ReplyCallback receives only a status; the payload slot is null on every
					// path.
					return new CallbackTask(HealthForumService.ReplyCallback.class, args[0],
							HttpURLConnection.HTTP_OK, null);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.ReplyCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.ReplyCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}

	}

	/**
	 * 发布话题
	 */
	public static class ReleaseThreadTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, [1] String[] field names, [2] File[]
		 * attachments, [3] Integer plate ID, [4] subject and [5] body text. They are packed the
		 * same way ReplyThreadTask packs its reply parameters.
		 */
		public ReleaseThreadTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				String[] fieldNames = (String[]) args[1];// 参数名称
				File[] files = (File[]) args[2]; // 文件对象

				int plateId = (Integer) args[3];// 版块ID
				String subject = (String) args[4];// 主贴标题
				String message = (String) args[5];// 主贴内容

				// post请求参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("plateId", "" + plateId);
				params.put("subject", subject);
				params.put("message", message);

				MhsLog.info(TAG, "请求服务器url:" + THREAD_RELEASE_URL + ",plateId="
						+ plateId);
				// The new topic's text fields and attachments go to THREAD_RELEASE_URL in a single
				// postFiles call.
				HttpResponse2 response = ApiClient.postFiles(
						THREAD_RELEASE_URL, params, fieldNames, files);
				MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK) {
					// UploadCallback learns only the outcome code; the payload slot is always
					// null.
					return new CallbackTask(HealthForumService.UploadCallback.class, args[0],
							HttpURLConnection.HTTP_OK, null);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.UploadCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.UploadCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}

	}

	/**
	 * 删除主贴/回复
	 */
	public static class DeleteThreadTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, [1] a String or null in the token slot, and [2]
		 * a String ID that is sent as favId. Either slot holding another type throws
		 * ClassCastException, which ends in HTTP_INTERNAL_ERROR.
		 */
		public DeleteThreadTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				String accessToken = (String) args[1];// 用户免登陆token
				String favId = (String) args[2];// 收藏ID

				// post请求参数
				Map<String, String> params = new HashMap<String, String>();
				// String concatenation turns a null ID into the literal text "null" rather than
				// omitting the parameter.
				params.put("favId", "" + favId);

				MhsLog.info(TAG, "请求服务器url:" + THREAD_DELETE_URL
						+ ",favId=" + favId);
				// This write goes through postRetry, as do FavoriteThreadTask, CureFavoriteTask,
				// SupportTask and the file-less path of EvaluateCureTask, while the list readers
				// use plain post. What a retry involves is decided inside ApiClient.
				HttpResponse2 response = ApiClient.postRetry(THREAD_DELETE_URL,
						params);
				MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK) {
					return new CallbackTask(HealthForumService.DeleteCallback.class, args[0],
							HttpURLConnection.HTTP_OK, null);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.DeleteCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.DeleteCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}

	}

	/**
	 * 帖子收藏
	 */
	public static class FavoriteThreadTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, [1] Integer thread ID, [2] idtype string and [3]
		 * thread title. They are sent as id, idtype and title.
		 */
		public FavoriteThreadTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				int tId = (Integer) args[1];// 帖子ID
				String idtype = (String) args[2];// 收藏类型
				String title = (String) args[3];// 主帖标题

				// post请求参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", "" + tId);
				params.put("idtype", idtype);
				params.put("title", title);

				MhsLog.info(TAG, "请求服务器url:" + THREAD_FAVORITE_URL
						+ ",tId=" + tId);
				HttpResponse2 response = ApiClient.postRetry(THREAD_FAVORITE_URL,
						params);
				MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK) {
					// FavoriteCallback receives only the status code; the response text is not
					// inspected.
					return new CallbackTask(HealthForumService.FavoriteCallback.class, args[0],
							HttpURLConnection.HTTP_OK, null);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.FavoriteCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.FavoriteCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}

	}

	/**
	 * 健康资源-收藏
	 */
	public static class CureFavoriteTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, [1] String token slot, [2] Integer plate ID, [3]
		 * Long cure ID and [4] Long user ID. A Long slot given an Integer fails its cast and
		 * reports HTTP_INTERNAL_ERROR.
		 */
		public CureFavoriteTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			// Declared outside the try so the catch can refer to it. It is assigned only on the
			// success path just before returning, so a failed parse reaches the catch with it
			// still null.
			JSONObject jsonObject = null;
			try {
				String accessToken = (String) args[1];
				int plateId = (Integer) args[2];// 版块ID
				long zoneCureId = (Long) args[3];// 祝由ID
				long userId = (Long) args[4];

				// post请求参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("plateId", "" + plateId);
				params.put("zoneCureId", "" + zoneCureId);
				params.put("userId", "" + userId);

				MhsLog.info(TAG, "请求服务器url:" + CURE_FAVORITES_URL
						+ ",zoneCureId=" + zoneCureId + ",userId=" + userId);
				HttpResponse2 response = ApiClient.postRetry(CURE_FAVORITES_URL,
						params);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					// The whole reply object goes to CureFavoriteCallback as a JSONObject, leaving
					// field extraction to the callback.
					jsonObject = new JSONObject(json);
					return new CallbackTask(HealthForumService.CureFavoriteCallback.class, args[0],
							HttpURLConnection.HTTP_OK, jsonObject);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.CureFavoriteCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.CureFavoriteCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, jsonObject);
			}
		}

	}

	/**
	 * 搜索论坛主题列表
	 */
	public static class SearchThreadsTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, [1] search keyword, [2] Integer plate ID, [3]
		 * Integer current page and [4] Integer page size. All four go in the form parameters, not
		 * the URL.
		 */
		public SearchThreadsTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				String keyName = (String) args[1]; // 搜索内容
				int plateId = (Integer) args[2]; // 版块ID
				int currentPage = (Integer) args[3]; // 当前页
				int pageSize = (Integer) args[4]; // 页面大小

				Map<String, String> params = new HashMap<String, String>();
				params.put("keyName", keyName);
				params.put("plateId", "" + plateId);
				params.put("currentPage", "" + currentPage);
				params.put("pageSize", "" + pageSize);

				MhsLog.info(TAG, "请求服务器url:" + THREADS_BY_KEY_URL + ",keyName="
						+ keyName);
				HttpResponse2 response = ApiClient.post(THREADS_BY_KEY_URL, params);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				// Starts as an empty list, so a 200 reply without a data field still reports
				// HTTP_OK with an empty list rather than null.
				List<GsonQuestion> list = new ArrayList<GsonQuestion>();
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.has("data")) {
						String data = jsonObject.getString("data");
						// Gson parses the text of data as a list, and the anonymous TypeToken
						// subclass keeps the GsonQuestion element type available at runtime.
						list = new Gson().fromJson(data,
								new TypeToken<List<GsonQuestion>>() {
								}.getType());
						return new CallbackTask(
								HealthForumService.RecentTopicCallback.class, args[0],
								HttpURLConnection.HTTP_OK, list);
					}
					return new CallbackTask(HealthForumService.RecentTopicCallback.class, args[0],
							HttpURLConnection.HTTP_OK, list);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					// Failure sends a null payload, which differs from the empty list sent for a
					// successful reply that has no data.
					return new CallbackTask(HealthForumService.RecentTopicCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}
			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.RecentTopicCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}

	}

	/**
	 * 回复列表
	 */
	public static class ThreadPostsTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, then Integer thread ID, Integer user ID, Integer
		 * current page and Integer page size. They are posted as tid, uid, currentPage and
		 * pageSize.
		 */
		public ThreadPostsTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				int tid = (Integer) args[1]; // 帖子id
				int uid = (Integer) args[2];// 用户id
				int currentP = (Integer) args[3];// 当前页
				int pageSize = (Integer) args[4];// 页面大小

				int totalRow = 0;
				List<GsonComment> list = new ArrayList<GsonComment>();
				Map<String, String> params = new HashMap<String, String>();
				params.put("tid", "" + tid);
				params.put("uid", "" + uid);
				params.put("currentPage", "" + currentP);
				params.put("pageSize", "" + pageSize);

				MhsLog.info(TAG, "请求服务器url:" + POST_INFO_URL + ",tid=" + tid
						+ ",uid=" + uid);
				HttpResponse2 response = ApiClient.post(POST_INFO_URL, params);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.has("totalRow")) {
						// totalRow is read as text and parsed, so "totalRow":"25" gives 25. Text
						// that isn't an integer throws NumberFormatException, which the catch
						// turns into HTTP_INTERNAL_ERROR.
						totalRow = Integer.parseInt(jsonObject
								.getString("totalRow"));
					}
					if (jsonObject.has("data")) {
						String data = jsonObject.getString("data");
						if (data != null) {

							list = new Gson().fromJson(data,
									new TypeToken<List<GsonComment>>() {
									}.getType());

						}
					}
					// RankingCallback receives both the comment list and the total row count. They
					// keep their defaults, an empty list and 0, when the reply lacks data or
					// totalRow.
					return new CallbackTask(HealthForumService.RankingCallback.class, args[0],
							HttpURLConnection.HTTP_OK, list, totalRow);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					// Both the list and the count are null on failure, so the callback should
					// check the status before reading either.
					return new CallbackTask(HealthForumService.RankingCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null, null);
				}
			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.RankingCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null, null);
			}
		}
	}

	/**
	 * 我的收藏列表
	 */
	public static class MyFavoriteThreadsTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments are args[0] (passed through) and a String in args[1]; any other type
		 * there fails the cast inside the try and reports HTTP_INTERNAL_ERROR.
		 */
		public MyFavoriteThreadsTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);

			List<GsonTopic> list = null;
			try {
				String token = (String) args[1];
				// post请求参数
				Map<String, String> params = new HashMap<String, String>();
				// The request carries an empty parameter map.
				MhsLog.info(TAG, "请求服务器url:" + MY_FAVORITE_THREADS_URL);
				HttpResponse2 response = ApiClient.post(MY_FAVORITE_THREADS_URL,
						params);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					list = new ArrayList<GsonTopic>();
					// The whole body, not a data field, must be a JSON array of GsonTopic entries;
					// an object body makes Gson throw into the catch.
					list = new Gson().fromJson(json,
							new TypeToken<List<GsonTopic>>() {
							}.getType());
					return new CallbackTask(HealthForumService.TopicListCallback.class, args[0],
							HttpURLConnection.HTTP_OK, list);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.TopicListCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}
			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.TopicListCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}
	}

	/**
	 * 主题列表
	 */
	public static class ThreadListTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, [1] String forum ID, [2] Integer request type,
		 * [3] Integer current page and [4] Integer page size. Paging parameters are added for
		 * every type before the switch adds the rest.
		 */
		public ThreadListTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				String fid = (String) args[1];// 版块ID
				int type = (Integer) args[2];// 请求类型
				int currentP = (Integer) args[3];// 当前页
				int pageSize = (Integer) args[4];// 页面大小

				String url = "";
				Map<String, String> params = new HashMap<String, String>();
				params.put("currentPage", "" + currentP);
				params.put("pageSize", "" + pageSize);

				// Types 1 to 3 share THREAD_BY_FID_URL and differ only in the type value they
				// forward. Type 4 uses TOP_THREAD_URL with fid but no type. Types 5 and 6 ignore
				// fid and send name=doctor_community to MY_THREAD_URL or MY_REPLY_URL. For
				// example, type 2, fid "7", page 1 and size 20 posts currentPage=1, pageSize=20,
				// fid=7 and type=2.
				switch (type) {
				case 5:
					url = MY_THREAD_URL;
					params.put("name", "doctor_community");
					break;
				case 6:
					url = MY_REPLY_URL;
					params.put("name", "doctor_community");
					break;
				case 4:
					url = TOP_THREAD_URL;
					params.put("fid", "" + fid);
					break;
				case 1:
					url = THREAD_BY_FID_URL;
					params.put("fid", "" + fid);
					params.put("type", "" + type);
					break;
				case 2:
					url = THREAD_BY_FID_URL;
					params.put("fid", "" + fid);
					params.put("type", "" + type);
					break;
				case 3:
					url = THREAD_BY_FID_URL;
					params.put("fid", "" + fid);
					params.put("type", "" + type);
					break;

				default:
					break;
				}

				MhsLog.info(TAG, "请求服务器url:" + url + ",fid=" + fid);
				HttpResponse2 response = ApiClient.post(url, params);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String data = json;
					// When the reply has a data field, its text replaces the body as Gson's input.
					if (jsonObject.has("data")) {
						data = jsonObject.getString("data");
					}
					List<GsonTopic> list = new ArrayList<GsonTopic>();
					list = new Gson().fromJson(data,
							new TypeToken<List<GsonTopic>>() {
							}.getType());
					// PageCallback gets the parsed topics for every request type, so the caller
					// must remember which type it asked for.
					return new CallbackTask(HealthForumService.PageCallback.class, args[0],
							HttpURLConnection.HTTP_OK, list);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.PageCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}
			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.PageCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}

	}

	/**
	 * 论坛-点赞
	 */
	public static class SupportTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, [1] String token slot, [2] String thread ID, [3]
		 * String reply ID and [4] Integer type. The IDs are Strings here, unlike the Integer IDs
		 * of the other thread tasks.
		 */
		public SupportTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				String accessToken = (String) args[1];// 用户免登录token
				String tId = (String) args[2];// 帖子ID
				String pId = (String) args[3];// 回复ID
				int type = (Integer) args[4];// 点赞类型

				String url = "";
				// 参数
				Map<String, String> params = new HashMap<String, String>();
				// Both tid and pid are sent whatever the type; a null ID becomes the text "null"
				// through concatenation.
				params.put("tid", "" + tId);
				params.put("pid", "" + pId);

				// Type 1 targets THREAD_SUPPORT_URL and type 2 targets POST_SUPPORT_URL; both send
				// the same two parameters.
				if (type == 1) {
					url = THREAD_SUPPORT_URL;
				} else if (type == 2) {
					url = POST_SUPPORT_URL;
				}
				MhsLog.info(TAG, "请求服务器url:" + url + ",tId=" + tId);
				HttpResponse2 response = ApiClient.postRetry(url, params);
				MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK) {
					// MessageSendCallback receives only the outcome code, with a null payload on
					// every path.
					return new CallbackTask(HealthForumService.MessageSendCallback.class, args[0],
							HttpURLConnection.HTTP_OK, null);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.MessageSendCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}
			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.MessageSendCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}
	}

	/**
	 * 搜索祝由列表
	 */
	public static class CureSearchTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, then plate ID, search name, page number and page
		 * size. All four are appended raw to the query string in that order, and the post carries
		 * no parameter map.
		 */
		public CureSearchTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer.append(CURE_BY_NAME_URL);
				urlBuffer.append("?").append("plateId=").append(args[1]);
				urlBuffer.append("&name=").append(args[2]);
				urlBuffer.append("&pageNum=").append(args[3]);
				urlBuffer.append("&pageSize=").append(args[4]);

				MhsLog.info(TAG, "请求服务器url:" + urlBuffer.toString());
				HttpResponse2 response = ApiClient.post(urlBuffer.toString(), null);

				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					// The whole body is parsed as a JSON array of ZoneTopic.
					List<ZoneTopic> list = new Gson().fromJson(json,
							new TypeToken<List<ZoneTopic>>() {
							}.getType());
					List<ZoneTopic> rlist = null;
					// Entries that are null or have an ID of 0 or less are dropped, so IDs [5, 0,
					// 9] give [5, 9]. An empty parsed list leaves rlist null, so an empty search
					// result reaches SearchCallback as null rather than as an empty list.
					if (list != null && list.size() > 0) {
						rlist = new ArrayList<ZoneTopic>();
						for (ZoneTopic p : list) {
							if (p != null && p.getId() > 0) {
								rlist.add(p);
							}
						}
					}

					// The logged count is taken before filtering, so it can exceed the number of
					// entries actually delivered.
					MhsLog.info(TAG, "服务器返回成功:" + list.size());
					return new CallbackTask(HealthForumService.SearchCallback.class, args[0],
							HttpURLConnection.HTTP_OK, rlist);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.SearchCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.SearchCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}
	}

	/**
	 * 根据Id查询祝由信息
	 */
	public static class CureByIdTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, then plate ID, record ID and visit type. They
		 * are appended to the query string as plateId, id and visitType.
		 */
		public CureByIdTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer.append(CURE_BY_ID_URL);
				urlBuffer.append("?").append("plateId=").append(args[1])
						.append("&id=").append(args[2]).append("&visitType=")
						.append(args[3]);
				MhsLog.info(TAG, "请求服务器url:" + urlBuffer.toString());
				HttpResponse2 response = ApiClient.post(urlBuffer.toString(), null);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					// The body is parsed as a single ZoneTopic object, not a list, and
					// ItemCallback receives that one object.
					ZoneTopic t = new Gson().fromJson(json,
							new TypeToken<ZoneTopic>() {
							}.getType());
					MhsLog.info(TAG, "服务器返回成功:" + t);
					return new CallbackTask(HealthForumService.ItemCallback.class, args[0],
							HttpURLConnection.HTTP_OK, t);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.ItemCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.ItemCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}
	}

	/**
	 * 获取咨询中心的专家列表
	 */
	public static class CureEvaluationsTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Pages through DOCTOR_BY_ID_URL with plateId, pageNum and pageSize taken from args[1] to
		 * args[3]. The parsed ZoneTopic list is delivered to DoctorListCallback unfiltered, unlike
		 * CureListTask and CureSearchTask.
		 */
		public CureEvaluationsTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {

				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer.append(DOCTOR_BY_ID_URL);
				urlBuffer.append("?").append("plateId=").append(args[1]);
				urlBuffer.append("&pageNum=").append(args[2]);
				urlBuffer.append("&pageSize=").append(args[3]);

				MhsLog.info(TAG, "请求服务器url:" + urlBuffer.toString());
				HttpResponse2 response = ApiClient.post(urlBuffer.toString(), null);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					List<ZoneTopic> list = new Gson().fromJson(json,
							new TypeToken<List<ZoneTopic>>() {
							}.getType());
					return new CallbackTask(HealthForumService.DoctorListCallback.class, args[0],
							HttpURLConnection.HTTP_OK, list);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.DoctorListCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误:" + e);
				return new CallbackTask(HealthForumService.DoctorListCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}
	}

	/**
	 * 对症列表
	 */
	public static class CureListTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, then plate ID, page number and page size. They
		 * are appended to CURE_LIST_URL's query string.
		 */
		public CureListTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {
				StringBuffer urlBuffer = new StringBuffer();

				String tUrl = CURE_LIST_URL;
				urlBuffer.append(tUrl);
				urlBuffer.append("?").append("plateId=").append(args[1]);
				urlBuffer.append("&pageNum=").append(args[2]);
				urlBuffer.append("&pageSize=").append(args[3]);

				MhsLog.info(TAG, "请求服务器url:" + urlBuffer.toString());
				HttpResponse2 response = ApiClient.post(urlBuffer.toString(), null);

				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					List<ZoneTopic> list = new Gson().fromJson(json,
							new TypeToken<List<ZoneTopic>>() {
							}.getType());
					List<ZoneTopic> rlist = null;
					// The filtering is the same as in CureSearchTask: null entries and IDs of 0 or
					// less are removed, and an empty reply list yields null rather than an empty
					// list.
					if (list != null && list.size() > 0) {
						rlist = new ArrayList<ZoneTopic>();
						for (ZoneTopic p : list) {
							if (p != null && p.getId() > 0) {
								rlist.add(p);
							}
						}
					}
					MhsLog.info(TAG, "服务器返回成功:" + list.size());
					return new CallbackTask(HealthForumService.CureListCallback.class, args[0],
							HttpURLConnection.HTTP_OK, rlist);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.CureListCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.CureListCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}
	}

	/**
	 * 通过名称查询版块信息
	 */
	public static class PlateByNameTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments are args[0] (passed through) and a String plate name in args[1]. The
		 * name is sent as the form parameter name.
		 */
		public PlateByNameTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {

				String name = (String) args[1];// 版块名称

				// 参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", name);

				MhsLog.info(TAG, "请求服务器url:" + PLATE_BY_NAME_URL + ",name=" + name);
				HttpResponse2 response = ApiClient.post(PLATE_BY_NAME_URL,
						params);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {

					List<GsonTopic> list = new ArrayList<GsonTopic>();
					// The whole body must be a JSON array of GsonTopic; PlateListCallback receives
					// the resulting list.
					list = new Gson().fromJson(json,
							new TypeToken<List<GsonTopic>>() {
							}.getType());
					return new CallbackTask(HealthForumService.PlateListCallback.class, args[0],
							HttpURLConnection.HTTP_OK, list);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.PlateListCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.PlateListCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}
	}

	/**
	 * 祝由-评价
	 */
	public static class EvaluateCureTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, [1] String[] field names or null, [2] File[]
		 * attachments, [3] Integer plate ID, [4] Long cure ID, [5] Long user ID, [6] Integer help
		 * value and [7] evaluation text.
		 */
		public EvaluateCureTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);

			// These casts run before the try, so the arguments must have exactly these types. A
			// mismatch propagates out of createCallback instead of reaching FileUploadCallback.
			String[] fieldNames = (String[]) args[1];// 参数名称
			File[] files = (File[]) args[2]; // 文件对象

			int plateId = (Integer) args[3];
			long zoneCureId = (Long) args[4];
			long userId = (Long) args[5];
			int help = (Integer) args[6];
			String evaluate = (String) args[7];

			JSONObject jsonObject = null;
			try {
				// 参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("plateId", "" + plateId);
				params.put("zoneCureId", "" + zoneCureId);
				params.put("userId", "" + userId);
				params.put("help", "" + help);
				params.put("evaluate", evaluate);

				HttpResponse2 response = new HttpResponse2();
				// A null fieldNames array selects the plain postRetry form post. Otherwise the
				// names and the files go out together through postFiles.
				if (fieldNames == null) {
					response = ApiClient.postRetry(CURE_EVALUATE_URL,
							params);
				} else {
					response = ApiClient.postFiles(CURE_EVALUATE_URL,
							params, fieldNames, files);
				}
				String json = new String(response.body);

				// Unlike most tasks, this one does not check for an empty body. JSONObject throws
				// on empty or non-object text, and the catch turns that into HTTP_INTERNAL_ERROR.
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK) {
					jsonObject = new JSONObject(json);
					return new CallbackTask(HealthForumService.FileUploadCallback.class,
							args[0], HttpURLConnection.HTTP_OK, jsonObject);
				} else {
					// Failures are logged at error level with the status code and raw body before
					// the error code is handed on.
					MhsLog.error(TAG, logTag + " [" + response.statusCode + "] "
							+ json);
					return new CallbackTask(HealthForumService.FileUploadCallback.class,
							args[0], ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误" + e);
				return new CallbackTask(HealthForumService.FileUploadCallback.class,
						args[0], HttpURLConnection.HTTP_INTERNAL_ERROR,
						jsonObject);
			}
		}
	}

	/**
	 * 祝由-评价列表
	 */
	public static class DoctorsByPlateTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, [1] Long cure ID, [2] Integer page number and
		 * [3] Integer page size. They are posted as form parameters to CURE_EVALUATE_INFO_URL, and
		 * the result goes to DetailCallback.
		 */
		public DoctorsByPlateTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			List<GsonCure> list = null;
			try {

				long zoneCureId = (Long) args[1];
				int pageNum = (Integer) args[2];
				int pageSize = (Integer) args[3];

				// 参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("zoneCureId", "" + zoneCureId);
				params.put("pageNum", "" + pageNum);
				params.put("pageSize", "" + pageSize);

				MhsLog.info(TAG, "请求服务器url:" + CURE_EVALUATE_INFO_URL
						+ ",zoneCureId=" + zoneCureId + ",pageNum=" + pageNum);
				HttpResponse2 response = ApiClient.post(CURE_EVALUATE_INFO_URL,
						params);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					// The whole body must be a JSON array of GsonCure entries.
					list = new Gson().fromJson(json,
							new TypeToken<List<GsonCure>>() {
							}.getType());
					return new CallbackTask(HealthForumService.DetailCallback.class, args[0],
							HttpURLConnection.HTTP_OK, list);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.DetailCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误:" + e);
				// list is assigned only by the Gson parse that comes right before the success
				// return, so a failed parse reaches this catch with list still null.
				return new CallbackTask(HealthForumService.DetailCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, list);
			}
		}
	}

	/**
	 * 根据专家名称获取专家列表
	 */
	public static class DoctorsByNameTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, then plate ID, name, page number and page size.
		 * All four are appended raw to DOCTOR_BY_NAME_URL's query string.
		 */
		public DoctorsByNameTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);
			try {

				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer.append(DOCTOR_BY_NAME_URL);
				urlBuffer.append("?").append("plateId=").append(args[1]);
				urlBuffer.append("&name=").append(args[2]);
				urlBuffer.append("&pageNum=").append(args[3]);
				urlBuffer.append("&pageSize=").append(args[4]);

				MhsLog.info(TAG, "请求服务器url:" + urlBuffer.toString());
				HttpResponse2 response = ApiClient.post(urlBuffer.toString(), null);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					// The reply array is parsed into GsonNotice entries and delivered to
					// DoctorSearchCallback as-is, with no ID filtering.
					List<GsonNotice> list = new Gson().fromJson(json,
							new TypeToken<List<GsonNotice>>() {
							}.getType());
					return new CallbackTask(HealthForumService.DoctorSearchCallback.class, args[0],
							HttpURLConnection.HTTP_OK, list);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.DoctorSearchCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误:" + e);
				return new CallbackTask(HealthForumService.DoctorSearchCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, null);
			}
		}
	}

	/**
	 * 根据名称获取药方列表
	 */
	public static class DrugsByNameTask extends DataWorker {

		private String logTag = this.getClass().getName();

		/**
		 * Expected arguments: [0] passed through, then plate ID, name, page number and page size.
		 * They are appended to PLATE_DRUGS_BY_NAME_URL's query string in that order.
		 */
		public DrugsByNameTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);

			List<GsonMessage> list = null;
			try {
				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer.append(PLATE_DRUGS_BY_NAME_URL);
				urlBuffer.append("?").append("plateId=").append(args[1]);
				urlBuffer.append("&name=").append(args[2]);
				urlBuffer.append("&pageNum=").append(args[3]);
				urlBuffer.append("&pageSize=").append(args[4]);

				MhsLog.info(TAG, "请求服务器url:" + urlBuffer.toString());
				HttpResponse2 response = ApiClient.post(urlBuffer.toString(), null);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					// The reply must be a JSON array; each element becomes a GsonMessage for
					// MessageCallback.
					list = new Gson().fromJson(json,
							new TypeToken<List<GsonMessage>>() {
							}.getType());
					return new CallbackTask(HealthForumService.MessageCallback.class, args[0],
							HttpURLConnection.HTTP_OK, list);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.MessageCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误:" + e);
				return new CallbackTask(HealthForumService.MessageCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, list);
			}
		}
	}

	/**
	 * Pages through PLATE_DRUGS_URL with plateId, pageNum and pageSize taken from args[1] to
	 * args[3]. The reply array is parsed into GsonNotice entries for NoticeCallback, with null as
	 * the payload whenever the request fails.
	 */
	public static class PlateDrugsTask extends DataWorker {

		private String logTag = this.getClass().getName();

		public PlateDrugsTask(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {
			MhsLog.info(TAG, logTag);

			List<GsonNotice> list = null;
			try {
				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer.append(PLATE_DRUGS_URL);
				urlBuffer.append("?").append("plateId=").append(args[1]);
				urlBuffer.append("&pageNum=").append(args[2]);
				urlBuffer.append("&pageSize=").append(args[3]);

				MhsLog.info(TAG, "请求服务器url:" + urlBuffer.toString());
				HttpResponse2 response = ApiClient.post(urlBuffer.toString(), null);
				String json = new String(response.body);
				MhsLog.info(TAG, "服务器返回数据:" + json);
				if (response != null
						&& response.statusCode == HttpURLConnection.HTTP_OK
						&& !"".equals(json)) {
					list = new Gson().fromJson(json,
							new TypeToken<List<GsonNotice>>() {
							}.getType());
					return new CallbackTask(HealthForumService.NoticeCallback.class, args[0],
							HttpURLConnection.HTTP_OK, list);
				} else {
					MhsLog.info(TAG, "服务器返回数据为空");
					return new CallbackTask(HealthForumService.NoticeCallback.class, args[0],
							ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				MhsLog.error(TAG, "服务器错误:" + e);
				return new CallbackTask(HealthForumService.NoticeCallback.class, args[0],
						HttpURLConnection.HTTP_INTERNAL_ERROR, list);
			}
		}
	}

}
