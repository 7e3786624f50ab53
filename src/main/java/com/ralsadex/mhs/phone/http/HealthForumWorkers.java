/*
 * Wraps each forum, zone-cure, doctor, drug and favorite request of the health API in a DataWorker
 * subclass. Each subclass's createCallback builds the request, sends it through ApiClient and
 * returns a CallbackTask for the matching HealthForumService2 callback. Every worker reads args[0]
 * as the value handed to that CallbackTask and its request inputs from args[1] onward, so callers
 * must pass arguments in the exact order and boxed types each worker casts to. Inputs go into a
 * parameter map or a hand-built query string, and the JSON reply comes back out through org.json
 * or Gson into bean objects. Success is reported as 200 with a payload, a non-200 reply as
 * ErrorUtils.parseErrorCode(resp), and a thrown exception as 500.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no instance state; it only groups the static endpoint strings, the shared log tag and the
 * nested worker classes, each of which is used on its own.
 */
public class HealthForumWorkers {

	/**
	 * Single tag for every log line the nested workers write; each worker also logs its own class
	 * name to tell them apart.
	 */
	private static final String logTag = "HealthForumServiceWorker";
	

	/**
	 * Endpoint for the paged zone-cure list read by ZoneCureListWorker; the by_id, by_name,
	 * favorites, evalua and evalua/info variants below serve the detail, search, follow, rate and
	 * rating-list workers.
	 */
	private static String zoneCureUrl = "http://api.health-app.example:80/1/forum/zone_cure";
	private static String zoneCureByIdUrl = "http://api.health-app.example:80/1/forum/zone_cure/by_id";
	private static String zoneCureByNameUrl = "http://api.health-app.example:80/1/forum/zone_cure/by_name";
	private static String zoneCureFavoritesUrl = "http://api.health-app.example:80/1/forum/zone_cure/favorites";
	private static String zoneCureEvaluaUrl = "http://api.health-app.example:80/1/forum/zone_cure/evalua";
	private static String zoneCureEvaluaInfoUrl = "http://api.health-app.example:80/1/forum/zone_cure/evalua/info";
	/**
	 * Declared public and non-final, so code outside this class can read or reassign it, and
	 * PlatePageViewsWorker uses whatever value it holds when it runs.
	 */
	public static String platePageViewsUrl = "http://api.health-app.example:80/1/forum/plate/page_views";
	private static String postSupportUrl = "http://api.health-app.example:80/1/forum/post/support";
	private static String threadSupportUrl = "http://api.health-app.example:80/1/forum/thread/support";
	/**
	 * The by_plate, diges and last_reply endpoints are list types 1, 2 and 3 of
	 * PlateThreadsWorker, and top_thread further down is type 4.
	 */
	private static String threadByPlateUrl = "http://api.health-app.example:80/1/forum/thread/by_plate";
	private static String postDigestUrl = "http://api.health-app.example:80/1/forum/post/diges";
	private static String postLastReplyUrl = "http://api.health-app.example:80/1/forum/post/last_reply";
	/**
	 * Queried by PlateThreadListWorker with a comma-joined list of plate ids in one request.
	 */
	private static String plateNumberByIdUrl = "http://api.health-app.example:80/1/forum/plate/number/by_id";
	private static String topThreadUrl = "http://api.health-app.example:80/1/forum/thread/top_thread";
	private static String threadsByKeyUrl = "http://api.health-app.example:80/1/forum/threads/by_key";
	private static String zoneDoctorByIdUrl = "http://api.health-app.example:80/1/forum/zone_doctor/by_id";
	private static String zoneDoctorByNameUrl = "http://api.health-app.example:80/1/forum/zone_doctor/by_name";	
	private static String plateDrugsUrl = "http://api.health-app.example:80/1/forum/plate_drugs";
	private static String plateDrugsByNameUrl = "http://api.health-app.example:80/1/forum/plate_drugs/by_name";	
	private static String threadInfoUrl = "http://api.health-app.example:80/1/forum/thread/info";
	private static String myFavoriteThreadsUrl = "http://api.health-app.example:80/1/forum/thread/my_favorite";
	private static String threadFavoriteUrl = "http://api.health-app.example:80/1/forum/thread/favorite";
	/**
	 * Used by FavoriteDeleteWorker, which sends a favId to this thread delete path.
	 */
	private static String threadDeleteUrl = "http://api.health-app.example:80/1/forum/thread/delete";
	private static String threadReleaseUrl = "http://api.health-app.example:80/1/forum/thread/release";
	private static String threadReplyUrl = "http://api.health-app.example:80/1/forum/thread/reply";
	/**
	 * This and the three status endpoints after it are chosen by FavoriteStatusWorker from the
	 * favorite type: 1 for threads, 2 for doctors, 3 for zone cures and 4 for news.
	 */
	private static String alreadyFavoriteThreadInfoUrl = "http://api.health-app.example:80/1/forum/thread/already_favorite/info";
	private static String doctorFavoritesStatusUrl = "http://api.health-app.example:80/1/doctor/favorites/status";
	private static String zoneCureFavoritesStatusUrl = "http://api.health-app.example:80/1/forum/zone_cure/favorites/status";
	private static String newsFavoritesStatusUrl = "http://api.health-app.example:80/1/news/favorites/status";
	/**
	 * Root of the version 1 API, used as the full URL for favorite type 5 in FavoriteStatusWorker.
	 */
	private static String baseUrl = "http://api.health-app.example:80/1";
	//我的发贴
	private static String myThreadUrl = "http://api.health-app.example:80/2/forum/thread/my_thread";
	//我的回复
	private static String myReplyUrl = "http://api.health-app.example:80/1/forum/thread/my_reply";	
	
	//平台页面打开次数
	public static class PlatePageViewsWorker extends DataWorker
	{
		/**
		 * Used only in log lines; for this nested class it reads
		 * com.ralsadex.mhs.phone.http.HealthForumWorkers$PlatePageViewsWorker, and each worker
		 * below has the same field for its own name.
		 */
		private String className = getClass().getName();
		

		/**
		 * Passes every argument straight to DataWorker; as in all workers here, the request itself
		 * is built later in createCallback.
		 */
		public PlatePageViewsWorker(Object... args) {
			super(args);

		}

		/**
		 * Sends the plate id in args[1] as a plateId query parameter with a null parameter map.
		 * Only a status code goes to StatusCallback: 200 on success, the parsed error code
		 * otherwise, and 500 if anything throws.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
			
				StringBuffer onlineUrl = new StringBuffer();
				onlineUrl.append(platePageViewsUrl);
				// The base URL has no query string, so '?' starts one; plateId 12 gives
				// .../plate/page_views?plateId=12.
				onlineUrl.append("?").append("plateId=").append(args[1]);
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl.toString());
				HttpResponse2 resp = ApiClient.post(onlineUrl.toString(), null);
				// The body is logged before the status is checked, so error replies are logged
				// too.
				MhsLog.info(logTag,"服务器返回数据:"+new String(resp.body));
				
				if(resp != null && resp.statusCode == 200)
				{
					CallbackTask thread = new CallbackTask(HealthForumService2.StatusCallback.class, args[0], 200);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.StatusCallback.class, args[0], ErrorUtils.parseErrorCode(resp));
					return thread;
				}

			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误:"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.StatusCallback.class, args[0], 500);
				return thread;

			}
		}

	};
	
	/**
	 * 
	 * @category 收藏状态
	 *
	 */
	public static class FavoriteStatusWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public FavoriteStatusWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Asks whether the item whose Long id is in args[2] is a favorite. The Integer favorite
		 * type in args[3] chooses the endpoint and the name of the id parameter. The outcome
		 * reaches FavoriteCallback as a status code plus an int status.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				String access_token = (String)args[1];
				// The casts require exact boxed types: an Integer passed where a Long is expected
				// throws ClassCastException, which the catch turns into a 500 callback.
				long id =  (Long)args[2];
				int fav_type = (Integer)args[3];
				HashMap<String, String> params = new HashMap<String, String>();				
				String onlineUrl = "";
				
			
				// Each type picks its own endpoint and parameter name. 4 sends newsId, 2 sends
				// doctorId, 5 sends drugId and 3 sends zoneCureId. Type 1 sends id plus
				// idtype=tid, the same pair ThreadFavoriteWorker uses when it adds a favorite.
				switch( fav_type)
				{
					case 4:
						onlineUrl = newsFavoritesStatusUrl;
						// id + "" turns the long into its decimal text, so 42L is sent as "42".
						params.put("newsId", id + "");
						break;
					case 2:
						onlineUrl = doctorFavoritesStatusUrl;
						params.put("doctorId", id + "");
						break;
					case 5:
						// drug favorites are queried at the service root
						onlineUrl = baseUrl;
						params.put("drugId", id + "");
						break;						
					case 3:
						onlineUrl = zoneCureFavoritesStatusUrl;
						params.put("zoneCureId",  id + "");
						break;
					case 1:
						onlineUrl = alreadyFavoriteThreadInfoUrl;
						params.put("id", id + "");
						params.put("idtype", "tid");
						break;
					default :
						break;
				}
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",id="+ id);
				HttpResponse2 resp = ApiClient.post(onlineUrl, params);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
				
				// An empty body counts as failure along with any non-200 status, so a 200 with no
				// content reaches FavoriteCallback as the parsed error code and -1.
				if(resp != null && resp.statusCode == 200  && !"".equals(jsonStr))
				{
					JSONObject json = new JSONObject(jsonStr);	
					int fav_id = 0;
					if(json.has("favid"))
					{
						fav_id = json.getInt("favid");
					}
					
					// status starts from favid and is overridden by a status field when one is
					// present. {"favid":8} yields 8, {"favid":8,"status":1} yields 1, and {}
					// yields 0.
					int status = fav_id;
					if(json.has("status"))
					{
						status = json.getInt("status");
					}
					
					CallbackTask thread = new CallbackTask(HealthForumService2.FavoriteCallback.class, args[0], 200, status);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					// -1 stands for "no known status" on both failure paths, distinct from the 0
					// that a 200 reply without favid or status produces.
					CallbackTask thread = new CallbackTask(HealthForumService2.FavoriteCallback.class, args[0], ErrorUtils.parseErrorCode(resp), -1);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.FavoriteCallback.class, args[0], 500, -1);
				return thread;
	
			}
	
		}
	
	};	

	/**
	 * 
	 * @category 回复主题
	 */
	public static class ThreadReplyWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ThreadReplyWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Posts a reply to thread args[2] in plate args[3] (both Integer) with the message text in
		 * args[4]. The result goes to ZoneCureCallback as a status code with a null payload; the
		 * reply body is logged but not parsed.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				String access_token = (String)args[1];
				int tid =  (Integer)args[2];
				int plateId =  (Integer)args[3];
				String message = (String) args[4];
				
				HashMap<String, String> params = new HashMap<String, String>();				
				String onlineUrl = threadReplyUrl;
				
				params.put("tid", tid + "");
				params.put("plateId", plateId + "");
				params.put("message", message);
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",tId=" + tid);
				// postRetry is used here and in the release, favorite, delete, support, evaluate
				// and zone-follow workers, while the listing workers use post; how retries behave
				// is up to ApiClient.
				HttpResponse2 resp = ApiClient.postRetry(onlineUrl, params);
				MhsLog.info(logTag,"服务器返回数据:"+new String(resp.body));
				if(resp != null && resp.statusCode == 200)
				{
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneCureCallback.class, args[0], 200, null);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneCureCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ZoneCureCallback.class, args[0], 500, null);
				return thread;
	
			}
	
		}
	
	};

	
	/**
	 * 
	 * @category 发布主题
	 * 
	 */
	public static class ThreadReleaseWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ThreadReleaseWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Publishes a new thread in plate args[2] (Integer) with subject args[3] and message
		 * args[4]. ThreadReleaseCallback gets only the status code and a null payload.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				String access_token = (String)args[1];
				int plateId =  (Integer)args[2];
				String subject =  (String)args[3];
				String message = (String) args[4];
				
				HashMap<String, String> params = new HashMap<String, String>();				
				String onlineUrl = threadReleaseUrl;
				
				params.put("plateId", plateId + "");
				params.put("subject", subject);
				params.put("message", message);
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",plateId=" + plateId);
				HttpResponse2 resp = ApiClient.postRetry(onlineUrl, params);				
				MhsLog.info(logTag,"服务器返回数据:"+new String(resp.body));
				
				if(resp != null && resp.statusCode == 200)
				{
					CallbackTask thread = new CallbackTask(HealthForumService2.ThreadReleaseCallback.class, args[0], 200, null);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ThreadReleaseCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ThreadReleaseCallback.class, args[0], 500, null);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * @category 删除收藏
	 */
	public static class FavoriteDeleteWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public FavoriteDeleteWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Sends the favorite id in args[2] to the thread delete endpoint; it must be a String, or
		 * the cast fails and a 500 callback results. The status code goes to
		 * FavoriteDeleteCallback with a null payload.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				String access_token = (String)args[1];
				String favId =  (String)args[2];
				
				HashMap<String, String> params = new HashMap<String, String>();				
				String onlineUrl = threadDeleteUrl;
				
				params.put("favId", favId + "");
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",favId=" + favId);
				HttpResponse2 resp = ApiClient.postRetry(onlineUrl, params);
				MhsLog.info(logTag,"服务器返回数据:"+new String(resp.body));
				if(resp != null && resp.statusCode == 200)
				{
					CallbackTask thread = new CallbackTask(HealthForumService2.FavoriteDeleteCallback.class, args[0], 200, null);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.FavoriteDeleteCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.FavoriteDeleteCallback.class, args[0], 500, null);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * @category 收藏主题
	 */
	public static class ThreadFavoriteWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ThreadFavoriteWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Adds a favorite for the int id in args[2], sent as id together with the id type in
		 * args[3] and a title in args[4]. FavoriteStatusWorker's type 1 reads state back with the
		 * same id/idtype keys, using idtype tid.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				String access_token = (String)args[1];
				int tid =  (Integer)args[2];
				String idType =  (String)args[3];
				String title = (String) args[4];
				
				HashMap<String, String> params = new HashMap<String, String>();				
				String onlineUrl = threadFavoriteUrl;
				
				params.put("id", tid + "");
				params.put("idtype", idType);
				params.put("title", title);
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",tId=" + tid);
				HttpResponse2 resp = ApiClient.postRetry(onlineUrl, params);				
				MhsLog.info(logTag,"服务器返回数据:"+new String(resp.body));
				
				if(resp != null && resp.statusCode == 200)
				{
					CallbackTask thread = new CallbackTask(HealthForumService2.ThreadFavoriteCallback.class, args[0], 200, null);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ThreadFavoriteCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ThreadFavoriteCallback.class, args[0], 500, null);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 我收藏的主题
	 *
	 */
	public static class MyFavoriteThreadsWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public MyFavoriteThreadsWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Fetches the favorite thread list. args[1] is sent as the name parameter only when it is
		 * non-null and non-empty; otherwise the map goes out empty. The body must be a JSON array,
		 * which Gson maps to ThreadSummary objects for ThreadInfoCallback.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				String token =  (String)args[1];
				HashMap<String, String> params = new HashMap<String, String>();
				String onlineUrl = myFavoriteThreadsUrl;
				if(token != null && !token.equals(""))
				{
					params.put("name", token);
				}
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",token=" + token);
				HttpResponse2 resp = ApiClient.post(onlineUrl, params);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
				// This empty list is replaced by Gson's result; a body that is the JSON literal
				// null makes Gson return null, and that null is passed on with 200.
				List<ThreadSummary> tips = new ArrayList<ThreadSummary>();
				
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					Gson gson = new Gson();
					tips = gson.fromJson(jsonStr, new TypeToken<ArrayList<ThreadSummary>>() {
					}.getType());
					CallbackTask thread = new CallbackTask(HealthForumService2.ThreadInfoCallback.class, args[0], 200, tips);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ThreadInfoCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ThreadInfoCallback.class, args[0], 500, null);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 主题详情
	 *
	 */
	public static class ThreadInfoWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ThreadInfoWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Loads one page of a thread. Inputs are thread id args[1], user id args[2], page args[3]
		 * and page size args[4], all Integer. The replies come from page.data as a PostInfo list
		 * and the thread head becomes a single PostInfo, and both go to ThreadDetailCallback.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				int tid =  (Integer)args[1];
				int uid =  (Integer)args[2];
				int currentPage =  (Integer)args[3];
				int pageSize = (Integer) args[4];
				String access_token = (String) args[5];
				// Both results start empty, so a reply without page, data or thread still reaches
				// the callback with 200, an empty list and a blank PostInfo.
				List<PostInfo> tips = (List<PostInfo>) new ArrayList<PostInfo>();
				PostInfo thread = new PostInfo();
				
				HashMap<String, String> params = new HashMap<String, String>();				
				String onlineUrl = threadInfoUrl;
				
				params.put("tid", tid + "");
				params.put("uid", uid + "");
				params.put("currentPage", currentPage + "");
				params.put("pageSize", pageSize + "");
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",tid=" + tid +",uid=" + uid);
				HttpResponse2 resp = ApiClient.post(onlineUrl, params);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
				
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					JSONObject json = new JSONObject(jsonStr);					
					
					// page is read as a string and parsed again, so it must hold a JSON object.
					// totalRow goes through Integer.parseInt, so a non-numeric value throws and
					// ends in the 500 callback.
					if(json.has("page"))//list
					{
						String pageStr= json.getString("page");
						JSONObject tagObj = new JSONObject(pageStr);
						
						if(tagObj.has("totalRow"))
						{
							thread.setTotalRow(Integer.parseInt(tagObj.getString("totalRow")));
						}
						
						if(tagObj.has("data"))
						{

							String dataStr = tagObj.getString("data");
							if(dataStr != null)
							{
								Gson gson = new Gson();
								// Gson uses the type from ReplyInfoArrayTypeToken2 to turn the
								// data array into the reply list handed to the callback.
								tips = gson.fromJson(dataStr, new ReplyInfoArrayTypeToken2(this).getType());	
							}
								
								
						}
						
						// thread is only looked for when page is present, because this check sits
						// inside the page block; a body with thread but no page yields a blank
						// head PostInfo.
						if(json.has("thread"))//PostInfo
						{
							String tagStr= json.getString("thread");
							JSONObject threadObj = new JSONObject(tagStr);
							
							// author, dateline, subject, recommendAdd, replies, views, fid and id
							// are read without a has() check, so any missing key throws
							// JSONException and the whole call reports 500. The numeric ones go
							// through Integer.parseInt, so a replies value of "15" is stored as
							// 15.
							thread.setAuthor(threadObj.getString("author"));
							String dateline = threadObj.getString("dateline");
							thread.setDateline(Integer.parseInt(dateline));
							thread.setSubject(threadObj.getString("subject"));
							String recAdd = threadObj.getString("recommendAdd");
							thread.setRecommendAdd(Integer.parseInt(recAdd));
							String replies = threadObj.getString("replies");
							thread.setReplies(Integer.parseInt(replies));
							String views = threadObj.getString("views");
							thread.setViews(Integer.parseInt(views));
							String fid = threadObj.getString("fid");
							thread.setFid(Integer.parseInt(fid));
							String id = threadObj.getString("id");
							// The thread's own id becomes the tid here, while the id of the nested
							// post object becomes the pid further down.
							thread.setTid(Integer.parseInt(id));
							String author = threadObj.getString("author");
							thread.setAuthor(author);
							
							if(threadObj.has("post"))
							{
								// A post value that reads as the text null is skipped, which
								// leaves message and pid unset on the head PostInfo.
								if(!threadObj.getString("post").equals("null"))
								{
									JSONObject post= new JSONObject(threadObj.getString("post"));
									
									if(post.has("message"))
									{
										thread.setMessage(post.getString("message"));
									}
									
									if(post.has("id"))
									{
										thread.setPid(Integer.parseInt(post.getString("id")));
									}
									
								}
								
							}
							
						}
						
					}
					
					
					
					// The reply list and the head PostInfo travel together in one callback; both
					// failure paths send null for each.
					CallbackTask task = new CallbackTask(HealthForumService2.ThreadDetailCallback.class, args[0], 200, tips, thread);
					return task;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask task = new CallbackTask(HealthForumService2.ThreadDetailCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null, null);
					return task;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask task = new CallbackTask(HealthForumService2.ThreadDetailCallback.class, args[0], 500, null, null);
				return task;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 按关键字搜索主题
	 *
	 */
	public static class ThreadSearchWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ThreadSearchWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Searches threads for keyword args[1] within plate args[2], paged by args[3] and args[4].
		 * The data array is returned as PostInfo objects to ThreadListCallback, and a reply
		 * without data gives 200 with an empty list.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				String keyName =  (String)args[1];
				int plateId =  (Integer)args[2];
				int currentPage =  (Integer)args[3];
				int pageSize = (Integer) args[4];
				String access_token = (String) args[5];
				HashMap<String, String> params = new HashMap<String, String>();
				List<PostInfo> tips = new ArrayList<PostInfo>();				
				String onlineUrl = threadsByKeyUrl;
				
				params.put("keyName", keyName);
				params.put("plateId", plateId + "");
				params.put("currentPage", currentPage + "");
				params.put("pageSize", pageSize + "");
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",keyName=" + keyName);
				HttpResponse2 resp = ApiClient.post(onlineUrl, params);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
				if(resp != null && resp.statusCode == 200  && !"".equals(jsonStr))
				{
					JSONObject json = new JSONObject(jsonStr);
					if(json.has("data"))
					{
						Gson gson = new Gson();
						String tagStr = json.getString("data");
						tips = gson.fromJson(tagStr, new ThreadSummaryArrayTypeToken2(this).getType());	
						
						// copy the last post's details onto each thread
						for(PostInfo mThread : tips)
						{
							// Each item must carry a post object; if getPost() returns null, the
							// next line throws and the whole search reports 500.
							PostInfo lastInfo = mThread.getPost();
							mThread.setMessage(lastInfo.getMessage());
							mThread.setAuthor(lastInfo.getAuthor());
							mThread.setAuthorid(lastInfo.getAuthorid());
							mThread.setDateline(lastInfo.getDateline());
						}
						
					}
					
					CallbackTask thread = new CallbackTask(HealthForumService2.ThreadListCallback.class, args[0], 200, tips);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ThreadListCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ThreadListCallback.class, args[0], 500, null);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 根据板块id获得板块数据
	 *
	 */
	public static class PlateThreadListWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public PlateThreadListWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Requests per-plate numbers for every board in the List<ForumBoard> in args[1] in one
		 * call and passes Gson's parsed list to PlateNumbersCallback. Unlike most workers, both
		 * failure paths send an empty string rather than null as the payload.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				List<ForumBoard> plates =  (List<ForumBoard>)args[1];
				String token = (String) args[2];
				
				String plateIds = "";
				// Joins the plate ids with commas and no trailing comma. Boards with ids 3, 7 and
				// 9 give "3,7,9", a single board gives "3", and an empty list sends an empty
				// plateIds value.
				for(int i=0;i<plates.size();i++)
				{
					ForumBoard board = new ForumBoard();
					board = plates.get(i);
					plateIds += board.getPlateId();
					
					if(i < plates.size() - 1)
					{
						plateIds += ",";
					}
					
				}
				
				HashMap<String, String> params = new HashMap<String, String>();
				String onlineUrl = plateNumberByIdUrl;
				params.put("plateIds", plateIds);
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",plateId=" + plateIds);
				HttpResponse2 resp = ApiClient.post(onlineUrl, params);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
				List<PostInfo> items = (List<PostInfo>) new ArrayList<PostInfo>();
				
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					Gson gson = new Gson();
					// ForumBoardArrayTypeToken supplies the type Gson builds; the result is passed
					// on unchanged.
					items = gson.fromJson(jsonStr, new ForumBoardArrayTypeToken(this).getType());					
					CallbackTask thread = new CallbackTask(HealthForumService2.PlateNumbersCallback.class, args[0], 200, items);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.PlateNumbersCallback.class, args[0], ErrorUtils.parseErrorCode(resp), "");
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.PlateNumbersCallback.class, args[0], 500, "");
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 根据药品名称搜索诊区信息
	 *
	 */
	public static class PlateDrugsByNameWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public PlateDrugsByNameWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Searches the drugs of plate args[1] by name args[2], paged by args[3] and args[4]. All
		 * four go into the query string with a null parameter map, and Gson parses the reply for
		 * PlateDrugSearchCallback.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			List tips = null;
			MhsLog.info(logTag, className);
			try {
				
				StringBuffer onlineUrl = new StringBuffer();
				onlineUrl.append(plateDrugsByNameUrl);
				onlineUrl.append("?").append("plateId=").append(args[1]);
				// Each arg is appended through StringBuffer.append(Object), so its toString text
				// is used as is. plateId 5, name aspirin, page 1 and size 20 give
				// ?plateId=5&name=aspirin&pageNum=1&pageSize=20.
				onlineUrl.append("&name=").append(args[2]);
				onlineUrl.append("&pageNum=").append(args[3]);
				onlineUrl.append("&pageSize=").append(args[4]);
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl.toString());
				HttpResponse2 resp = ApiClient.post(onlineUrl.toString(), null);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					Gson gson = new Gson();
	
					tips = gson.fromJson(jsonStr, new DrugDetailListTypeToken3(this).getType());
					
					CallbackTask thread = new CallbackTask(HealthForumService2.PlateDrugSearchCallback.class, args[0], 200, tips);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.PlateDrugSearchCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误:"+e);
				// tips is still null here unless Gson finished before the exception, so this 500
				// callback usually carries null.
				CallbackTask thread = new CallbackTask(HealthForumService2.PlateDrugSearchCallback.class, args[0], 500, tips);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 得到药品信息
	 *
	 */
	public static class PlateDrugsWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public PlateDrugsWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Lists the drugs of plate args[1] page by page, with the page in args[2] and the size in
		 * args[3]. The query-string request works like the name search but has no name; the result
		 * is parsed with DrugDetailListTypeToken4 and sent to PlateDrugListCallback.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			List tips = null;
			MhsLog.info(logTag, className);
			try {
				StringBuffer onlineUrl = new StringBuffer();
				onlineUrl.append(plateDrugsUrl);
				onlineUrl.append("?").append("plateId=").append(args[1]);
				onlineUrl.append("&pageNum=").append(args[2]);
				onlineUrl.append("&pageSize=").append(args[3]);
				

				MhsLog.info(logTag,"请求服务器url:"+onlineUrl.toString());
				HttpResponse2 resp = ApiClient.post(onlineUrl.toString(), null);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
	
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					Gson gson = new Gson();
					tips = gson.fromJson(jsonStr, new DrugDetailListTypeToken4(this).getType());
					
					CallbackTask thread = new CallbackTask(HealthForumService2.PlateDrugListCallback.class, args[0], 200, tips);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.PlateDrugListCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误:"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.PlateDrugListCallback.class, args[0], 500, tips);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 根据医生名字搜索诊区信息
	 *
	 */
	public static class ZoneDoctorByNameWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ZoneDoctorByNameWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Looks up doctors of plate args[1] by the name in args[2], paged by args[3] and args[4],
		 * all sent in the query string. Gson's list goes to ZoneDoctorSearchCallback.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			List tips = null;
			MhsLog.info(logTag, className);
			try {				
								
				StringBuffer onlineUrl = new StringBuffer();
				onlineUrl.append(zoneDoctorByNameUrl);
				onlineUrl.append("?").append("plateId=").append(args[1]);
				onlineUrl.append("&name=").append(args[2]);
				onlineUrl.append("&pageNum=").append(args[3]);
				onlineUrl.append("&pageSize=").append(args[4]);
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl.toString());
				HttpResponse2 resp = ApiClient.post(onlineUrl.toString(), null);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					Gson gson = new Gson();

					tips = gson.fromJson(jsonStr, new ZoneDoctorsByNameTypeToken(this).getType());					
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneDoctorSearchCallback.class, args[0], 200, tips);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneDoctorSearchCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误:"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ZoneDoctorSearchCallback.class, args[0], 500, tips);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 搜索专家
	 *
	 */
	public static class ZoneDoctorByIdWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ZoneDoctorByIdWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Lists the doctors of plate args[1] with paging from args[2] and args[3] and hands Gson's
		 * list to ZoneDoctorListCallback. Every failure path sends a null list.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			List tips = null;
			MhsLog.info(logTag, className);
			try {				
				StringBuffer onlineUrl = new StringBuffer();
				onlineUrl.append(zoneDoctorByIdUrl);
				onlineUrl.append("?").append("plateId=").append(args[1]);
				onlineUrl.append("&pageNum=").append(args[2]);
				onlineUrl.append("&pageSize=").append(args[3]);
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl.toString());
				HttpResponse2 resp = ApiClient.post(onlineUrl.toString(), null);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
	
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					Gson gson = new Gson();
					tips = gson.fromJson(jsonStr, new ZoneDoctorsByIdTypeToken(this).getType());	
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneDoctorListCallback.class, args[0], 200, tips);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneDoctorListCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误:"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ZoneDoctorListCallback.class, args[0], 500, tips);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 获得板块主题列表
	 *
	 */
	public static class PlateThreadsWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public PlateThreadsWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Fetches one page of a thread list whose kind is chosen by the Integer in args[2]. The
		 * plate id is the String in args[1] and paging comes from args[3] and args[4]. The parsed
		 * PostInfo list goes to PlateThreadsCallback.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			JSONObject json = null;
			try {
				String plateId = (String) args[1];
				int listType = (Integer) args[2];
				int currentPage = (Integer) args[3];
				int pageSize = (Integer) args[4];
				String token = (String) args[5];
				String name = (String) args[6];
				String onlineUrl = "";
				
				// The paging parameters are sent for every list type; what else is sent depends on
				// the type.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("currentPage", currentPage + "");
				params.put("pageSize", pageSize + "");
				
				// Types 1 to 4 add plateId and pick the plate, digest, last-reply and top-thread
				// endpoints. Types 5 and 6 send a fixed name of doctor_community instead of a
				// plate id and use the my-thread endpoint, which sits under the version 2 path, or
				// the my-reply endpoint.
				switch(listType)
				{
					case 1:
						onlineUrl = threadByPlateUrl;
						params.put("plateId", plateId + "");
						break;
					case 2:
						onlineUrl = postDigestUrl;
						params.put("plateId", plateId + "");
						break;
					case 3:
						onlineUrl = postLastReplyUrl;
						params.put("plateId", plateId + "");
						break;
					case 4:
						onlineUrl = topThreadUrl;
						params.put("plateId", plateId + "");
						break;
					case 5:
						params.put("name", "doctor_community");
						onlineUrl = myThreadUrl;
						break;
					case 6:
						params.put("name", "doctor_community");
						onlineUrl = myReplyUrl;
						break;
					default :
						break;
				}
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",plateId=" + plateId);
				HttpResponse2 resp = ApiClient.post(onlineUrl, params);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					List<PostInfo> emptyList = new ArrayList<PostInfo>();
					List<PostInfo> tips;
					Gson gson = new Gson();
					// Besides parsing differently, the branches leave json in different states:
					// type 4 leaves it null, while the others keep the parsed reply object, which
					// is only used as the payload if a later step throws.
					if(listType == 4)
					{
						// top threads come as a plain array
						tips = gson.fromJson(jsonStr, new TopicArrayTypeToken2(this).getType());
						
						// copy the last post's details onto each thread
						for(PostInfo mThread : tips)
						{
							// As in the search worker, an item without a post object makes this
							// line throw, and the whole page reports 500.
							PostInfo lastInfo = mThread.getPost();
							mThread.setMessage(lastInfo.getMessage());
							mThread.setAuthor(lastInfo.getAuthor());
							mThread.setAuthorid(lastInfo.getAuthorid());
							mThread.setDateline(lastInfo.getDateline());
						}
						json = null;
					}
					else
					{
						json = new JSONObject(new String(resp.body));
						if(json.has("data"))
						{
							String tagStr = json.getString("data");
							tips = gson.fromJson(tagStr, new TopicArrayTypeToken3(this).getType());
						}
						else
						{
							// A reply object without data still counts as success: the callback
							// gets 200 and an empty list rather than null.
							tips = emptyList;
						}
					}
					
					CallbackTask thread = new CallbackTask(HealthForumService2.PlateThreadsCallback.class, args[0], 200, tips);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.PlateThreadsCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				// The payload here is json, a JSONObject or null, so on errors the callback
				// receives that where successes carry a List.
				CallbackTask thread = new CallbackTask(HealthForumService2.PlateThreadsCallback.class, args[0], 500, json);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 诊区评价
	 *
	 */
	public static class ZoneCureEvaluateWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ZoneCureEvaluateWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Posts a rating for zone cure args[3] in plate args[2] by user args[4], with the help
		 * value in args[5] and the text in args[6]. The reply is parsed as a JSONObject and passed
		 * to ZoneCureEvaluateCallback.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);

				// These casts run before the try block, so a wrong type or a too-short args array
				// throws out of createCallback instead of producing a 500 callback.
				String accessToken = (String)args[1];
				int plateId =  (Integer)args[2];
				long zoneCureId = (Long) args[3];
				long userId = (Long) args[4];
				int help = (Integer) args[5];
				String evaluate = (String) args[6];
				JSONObject json = null;
	
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("plateId", plateId + "");
					params.put("zoneCureId", zoneCureId + "");
					params.put("userId", userId + "");
					params.put("help", help + "");
					params.put("evaluate", evaluate);
					HttpResponse2 resp = ApiClient.postRetry(zoneCureEvaluaUrl, params);
					String infoStr = new String(resp.body);
	
					// Unlike most workers, an empty body is not screened out here: with status 200
					// it reaches new JSONObject, throws, and is reported as 500.
					if(resp != null && resp.statusCode == 200)
					{
						json = new JSONObject(infoStr);

						CallbackTask task = new CallbackTask(HealthForumService2.ZoneCureEvaluateCallback.class, args[0], 200, json);
						return task;
					}
					else 
					{
						// The failure path logs the status code and raw body as an error before
						// reporting the parsed error code.
						MhsLog.error(logTag, className + " [" + resp.statusCode + "] " + infoStr);
						CallbackTask task = new CallbackTask(HealthForumService2.ZoneCureEvaluateCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
						return task;
					}
	
	
				} catch (Exception e) {
					MhsLog.error(logTag,"服务器错误"+e);
					CallbackTask task = new CallbackTask(HealthForumService2.ZoneCureEvaluateCallback.class, args[0], 500, json);
					return task;
				}
	
		}
	
	};

	
	/**
	 * 
	 * @category 根据诊区id获得评论信息
	 *
	 */
	public static class ZoneCureThreadsWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ZoneCureThreadsWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Loads one page of ratings for zone cure args[1] (a Long), paged by args[2] and args[3],
		 * which are sent in a parameter map rather than the query string. Gson's list goes to
		 * ZoneCureEvaluationsCallback.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			List tips = null;
			try {
				long zoneCureId = (Long) args[1];
				int pageNum =  (Integer) args[2];
				int pageSize = (Integer) args[3];
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("zoneCureId", zoneCureId + "");
				params.put("pageNum", pageNum + "");
				params.put("pageSize", pageSize + "");
				
				MhsLog.info(logTag,"请求服务器url:"+zoneCureEvaluaInfoUrl+",zoneCureId=" + zoneCureId+",pageNum="+ pageNum);
				HttpResponse2 resp = ApiClient.post(zoneCureEvaluaInfoUrl, params);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
				if(resp != null && resp.statusCode == 200  && !"".equals(jsonStr))
				{
					Gson gson = new Gson();	
					// ZoneCommentListTypeToken2 gives Gson the list type; a body that is the JSON
					// literal null leaves tips null, and that null is still reported with 200.
					tips = gson.fromJson(jsonStr, new ZoneCommentListTypeToken2(this).getType());
					
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneCureEvaluationsCallback.class, args[0], 200, tips);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneCureEvaluationsCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误:"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ZoneCureEvaluationsCallback.class, args[0], 500, tips);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 关注诊区
	 *
	 */
	public static class ZoneCureFavoriteWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ZoneCureFavoriteWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Follows zone cure args[3] in plate args[2] for user args[4] through postRetry. The reply
		 * parsed as a JSONObject goes to RemoveFavoriteCallback, and an empty 200 body counts as
		 * failure.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			JSONObject json = null;
	
				try {
					String accessToken = (String)args[1];
					int plateId =  (Integer)args[2];
					long zoneCureId = (Long) args[3];
					long userId = (Long) args[4];
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("plateId", plateId + "");
					params.put("zoneCureId", zoneCureId + "");
					params.put("userId", userId + "");
					
					MhsLog.info(logTag,"请求服务器url:"+zoneCureFavoritesUrl + ",zoneCureId=" + zoneCureId + ",userId=" + userId);
					HttpResponse2 resp = ApiClient.postRetry(zoneCureFavoritesUrl, params);
					String infoStr = new String(resp.body);
	
					MhsLog.info(logTag,"服务器返回数据:"+infoStr);
					if(resp != null && resp.statusCode == 200 && !"".equals(infoStr))
					{
						json = new JSONObject(infoStr);

						CallbackTask task = new CallbackTask(HealthForumService2.RemoveFavoriteCallback.class, args[0], 200, json);
						return task;
					}
					else 
					{
						MhsLog.info(logTag,"服务器返回数据为空");
						CallbackTask task = new CallbackTask(HealthForumService2.RemoveFavoriteCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
						return task;
					}
	
	
				} catch (Exception e) {
					MhsLog.error(logTag,"服务器错误"+e);
					CallbackTask task = new CallbackTask(HealthForumService2.RemoveFavoriteCallback.class, args[0], 500, json);
					return task;
				}
	
		}
	
	};

	
	/**
	 * 
	 * @category 诊区搜索
	 */
	public static class ZoneCureSearchWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ZoneCureSearchWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Searches the zone cures of plate args[1] by name args[2], paged by args[3] and args[4],
		 * and passes only entries that pass the filter below to ZoneTopicCallback.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				
				StringBuffer onlineUrl = new StringBuffer();
				onlineUrl.append(zoneCureByNameUrl);
				onlineUrl.append("?").append("plateId=").append(args[1]);
				onlineUrl.append("&name=").append(args[2]);
				onlineUrl.append("&pageNum=").append(args[3]);
				onlineUrl.append("&pageSize=").append(args[4]);
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl.toString());
				HttpResponse2 resp = ApiClient.post(onlineUrl.toString(), null);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
				List<ZoneTopic> tips = null;
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					Gson gson = new Gson();
					tips = gson.fromJson(jsonStr, new PostListTypeToken2(this).getType());
					List<ZoneTopic> cureList = null;
					// Keeps only non-null entries with a positive id, so a reply of [{id:5}, null,
					// {id:0}] leaves only the first entry. An empty array leaves cureList null,
					// and the callback then gets 200 with a null list.
					if(tips != null && tips.size()>0)
					{
						cureList = new ArrayList<ZoneTopic>();
						for(int j=0;j<tips.size();j++)
						{
							ZoneTopic cure = tips.get(j);
							if(cure!=null)
							{
								if(cure.getId()>0)
								{
									cureList.add(cure);
								}
							}
						}
					}
					
					// Logs the count before filtering; if Gson returned null for a literal null
					// body, this call throws and the search reports 500.
					MhsLog.info(logTag,"服务器返回成功:"+tips.size());
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneTopicCallback.class, args[0], 200, cureList);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneTopicCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ZoneTopicCallback.class, args[0], 500, null);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 诊区详情
	 */
	public static class ZoneCureDetailWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ZoneCureDetailWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Fetches one zone cure by plate args[1], id args[2] and visit type args[3], all in the
		 * query string. The single ZoneTopic that Gson builds goes to ZoneTopicDetailCallback
		 * unfiltered.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				
				StringBuffer onlineUrl = new StringBuffer();
				onlineUrl.append(zoneCureByIdUrl);
				onlineUrl.append("?").append("plateId=").append(args[1]);
				onlineUrl.append("&id=").append(args[2]);
				onlineUrl.append("&visitType=").append(args[3]);
								
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl.toString());
				HttpResponse2 resp = ApiClient.post(onlineUrl.toString(), null);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);
	
				ZoneTopic zoneCure = null;
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					
					Gson gson = new Gson();

					zoneCure = gson.fromJson(jsonStr, new PostTypeToken(this).getType());
					
					MhsLog.info(logTag,"服务器返回成功:"+zoneCure);
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneTopicDetailCallback.class, args[0], 200, zoneCure);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneTopicDetailCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ZoneTopicDetailCallback.class, args[0], 500, null);
				return thread;
	
			}
	
		}
	
	};
	
	/**
	 * 
	 * @category 获得 诊区列表
	 */
	public static class ZoneCureListWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public ZoneCureListWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Lists the zone cures of plate args[1], paged by args[2] and args[3], with the type in
		 * args[4]. It applies the same null and positive-id filter as the search before calling
		 * ZoneTopicListCallback, so an empty or fully filtered reply sends null or an empty list
		 * with 200.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				
				StringBuffer onlineUrl = new StringBuffer();
				onlineUrl.append(zoneCureUrl);
				onlineUrl.append("?").append("plateId=").append(args[1]);
				onlineUrl.append("&pageNum=").append(args[2]);
				onlineUrl.append("&pageSize=").append(args[3]);
				onlineUrl.append("&type=").append(args[4]);
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl.toString());
				HttpResponse2 resp = ApiClient.post(onlineUrl.toString(), null);
				String jsonStr = new String(resp.body);
				MhsLog.info(logTag,"服务器返回数据:"+jsonStr);

				List<ZoneTopic> tips = null;
				if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr))
				{
					Gson gson = new Gson();
					tips = gson.fromJson(jsonStr, new PostListTypeToken(this).getType());
					List<ZoneTopic> cureList = null;
					if(tips != null && tips.size()>0)
					{
						cureList = new ArrayList<ZoneTopic>();
						for(int j=0;j<tips.size();j++)
						{
							ZoneTopic cure = tips.get(j);
							if(cure!=null)
							{
								if(cure.getId()>0)
								{
									cureList.add(cure);
								}
							}
						}
					}
					
					// Same logging step as in the search: the count is taken before filtering, and
					// a null tips makes this throw and report 500.
					MhsLog.info(logTag,"服务器返回成功:"+tips.size());
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneTopicListCallback.class, args[0], 200, cureList);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.ZoneTopicListCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.ZoneTopicListCallback.class, args[0], 500, null);
				return thread;
	
			}
	
		}
	
	};

	/**
	 * 
	 * @category 点赞
	 *
	 */
	public static class SupportWorker extends DataWorker
	{
		private String className = getClass().getName();
		
		
		public SupportWorker(Object... args) {
			super(args);
	
		}
	
		/**
		 * Likes a thread or a post. A flag of 1 in args[4] uses the thread endpoint and 2 uses the
		 * post endpoint, while the tid in args[2] and the pid in args[3], both Strings, are sent
		 * in either case. SupportCallback gets the status code and a null payload.
		 */
		@Override
		public Runnable createCallback(Object... args) {
			MhsLog.info(logTag, className);
			try {
				String access_token = (String)args[1];
				String tId =  (String)args[2];
				String pId = (String) args[3];
				int flag = (Integer) args[4];
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("tid", tId + "");
				params.put("pid", pId + "");
				String onlineUrl = "";
				
				if(flag == 1)
					onlineUrl = threadSupportUrl;
				else if(flag == 2)
					onlineUrl = postSupportUrl;
				
				MhsLog.info(logTag,"请求服务器url:"+onlineUrl+",tId=" + tId);
				HttpResponse2 resp = ApiClient.postRetry(onlineUrl, params);
				MhsLog.info(logTag,"服务器返回数据:"+new String(resp.body));
	
				if(resp != null && resp.statusCode == 200)
				{
					CallbackTask thread = new CallbackTask(HealthForumService2.SupportCallback.class, args[0], 200, null);
					return thread;
				}
				else 
				{
					MhsLog.info(logTag,"服务器返回数据为空");
					CallbackTask thread = new CallbackTask(HealthForumService2.SupportCallback.class, args[0], ErrorUtils.parseErrorCode(resp), null);
					return thread;
				}
	
			} catch (Exception e) {
				MhsLog.error(logTag,"服务器错误"+e);
				CallbackTask thread = new CallbackTask(HealthForumService2.SupportCallback.class, args[0], 500, null);
				return thread;
	
			}
	
		}
	
	};
}
