/*
 * Background workers that fetch and delete the user's saved news, doctors, drugs and forum zone
 * topics over HTTP. Each worker's createCallback reads its params array positionally: [0] is the
 * caller's callback object, passed on untouched, [1] is the access token, and [2] holds the ids
 * where a delete needs them. It makes one ApiClient call and wraps the outcome in a CallbackTask
 * tagged with the matching FavoriteService callback class, a status code and an optional result.
 * List reads are decoded by Gson through the TypeToken subclasses, batch deletes decode a
 * JSONObject, and the single drug delete returns no payload. The static endpoint fields are shared
 * by all instances of each worker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;
import com.ralsadex.mhs.phone.http.bean.model.DoctorInfo;
import com.ralsadex.mhs.phone.http.bean.article.Article;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FavoriteService2 {

    /**
     * One tag for every worker, so all favorites traffic can be filtered together in the log.
     */
    private static final String logTag="FavoriteServiceWorker";
 // 获取新闻收藏 GET 
    private static String newsFavoritesUrl = "http://api.service.example:80/1/news/favorites";
 // 批量删除新闻收藏 POST 
    private static String newsBatchDeleteUrl = "http://api.service.example:80/1/news/batch_delete";
    /**
     * These endpoint fields are static but not final, so reassigning one redirects every later
     * request of that kind in the process.
     */
    private static String doctorFavoritesUrl = "http://api.service.example:80/1/doctor/favorites";
    private static String doctorBatchDeleteUrl = "http://api.service.example:80/1/doctor/batch_delete";
    private static String drugFavoritesUrl = "http://api.service.example:80/1/drugs/favorites";
    private static String drugFavoriteDeleteUrl = "http://api.service.example:80/1/drugs/favorite/delete";
    
    //获取病友圈收藏列表
    private static String zoneCureFavoritesUrl = "http://api.service.example:80/1/forum/zone_cure/favorites";
    //批量删除病友圈收藏
    private static String zoneCureBatchDeleteUrl = "http://api.service.example:80/1/forum/zone_cure/batch_delete";


	/**
	 * Loads the favorited forum zone topics and reports them as a List<ZoneTopic> to a
	 * ZoneCureFavoritesCallback.
	 */
	public static class ZoneCureFavoritesWorker extends DataWorker {
        /**
         * Logged at the start of createCallback so the log shows which worker produced the lines
         * that follow.
         */
        private String className = getClass().getName();

        public ZoneCureFavoritesWorker(Object... params){
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
        	MhsLog.info(logTag, className);
            List<ZoneTopic> resultList = null;
            try{
                // params[1] must be a String; any other type throws ClassCastException, which the
                // catch below turns into status 500.
                String accessToken = (String)params[1];
                HashMap<String,String> getParams = new HashMap<String,String>();
                getParams.put("access_token", accessToken);
                // The token is masked in the log line and sent only in the request parameters.
                MhsLog.info(logTag, "请求服务器url:"+zoneCureFavoritesUrl+",access_token=***");	
                HttpResponse2 resp = ApiClient.get(zoneCureFavoritesUrl, getParams);
                String jsonStr = new String(resp.body);
                MhsLog.info(logTag, "服务器返回数据:"+jsonStr+",code="+resp.statusCode);
                // Success needs both status 200 and a non-empty body. Any other response goes down
                // the error branch, where the status reported to the caller comes from
                // ErrorUtils.parseErrorCode on the response.
                if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr)){
                	// The body must be a JSON array of topics. A JSON object or malformed text
                	// makes Gson throw JsonSyntaxException, which is reported as 500.
                	resultList = new Gson().fromJson(jsonStr,
                			new ZoneCureFavoritesTypeToken(this).getType());

                    // params[0] is passed through unchanged, so the callback receives exactly the
                    // object the caller supplied.
                    return new CallbackTask(FavoriteService.ZoneCureFavoritesCallback.class,params[0],200, resultList);
                }else{
                	MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(FavoriteService.ZoneCureFavoritesCallback.class,params[0],ErrorUtils.parseErrorCode(resp), null);
                }
            }catch(Exception e){
                MhsLog.error(logTag, "服务器错误:"+e);
                return new CallbackTask(FavoriteService.ZoneCureFavoritesCallback.class,params[0],500, resultList);
            }
        }

    }
	 /**
	  * Deletes several favorited zone topics in one POST and reports the server's JSON object to a
	  * ZoneCureFavoritesDeleteCallback.
	  */
	 public static class ZoneCureBatchDeleteWorker extends DataWorker {
	        private String className = getClass().getName();

	        public ZoneCureBatchDeleteWorker(Object... params){
	            super(params);
	        }

	        @Override
	        public Runnable createCallback(Object[] params){
	        	MhsLog.info(logTag, className);
	            JSONObject resultObj = null;
	            try{
	                String accessToken = (String)params[1];
	                // The ids must arrive as a primitive long[]. A Long[] or a List throws
	                // ClassCastException, and a null array throws NullPointerException at
	                // ids.length; both are reported as 500.
	                long[] ids = (long[])params[2];
	                HashMap<String, String> postParams = new HashMap<String, String>();
	                postParams.put("access_token",accessToken);
	                int idsLen = ids.length;
	                // Each id becomes its own indexed form field. For example, ids {12, 34}
	                // produce zoneCureFamousVos[0].id=12 and zoneCureFamousVos[1].id=34. An empty
	                // array posts only the access token.
	                for(int i = 0; i < idsLen; i++)
	                {
	                    postParams.put("zoneCureFamousVos[" + i + "].id",ids[i] + "");
	                }
	                // Deletes go through postRetry, while the favorite lists are read with
	                // ApiClient.get.
	                HttpResponse2 resp = ApiClient.postRetry(zoneCureBatchDeleteUrl, postParams);
	                String jsonStr = new String(resp.body);
	                MhsLog.info(logTag, "服务器返回数据:"+jsonStr);
	                if (resp != null && resp.statusCode == HttpURLConnection.HTTP_OK && !"".equals(jsonStr)){
	                    // The body must be a JSON object. A JSON array or plain text throws
	                    // JSONException, which is reported as 500.
	                    resultObj = new JSONObject(jsonStr);
	                    return new CallbackTask(FavoriteService.ZoneCureFavoritesDeleteCallback.class,params[0], HttpURLConnection.HTTP_OK,resultObj);
	                } else {
	                	MhsLog.info(logTag, "服务器返回数据为空");
	                    return new CallbackTask(FavoriteService.ZoneCureFavoritesDeleteCallback.class,params[0], ErrorUtils.parseErrorCode(resp),null);
	                }
	            }catch (Exception e){
	                MhsLog.error(logTag, "服务器错误"+e);
	                return new CallbackTask(FavoriteService.ZoneCureFavoritesDeleteCallback.class,params[0], 500,resultObj);
	            }
	        }
	    }
 
    /**
     * Deletes favorited news items. The ids are a single String sent as-is in the "ids" field, not
     * expanded into indexed fields as the other batch deletes are.
     */
    public static class NewsBatchDeleteWorker extends DataWorker {
        private String className = getClass().getName();

        public NewsBatchDeleteWorker(Object... params){
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params){
        	MhsLog.info(logTag, className);
            JSONObject resultObj = null;
            try{
                String accessToken = (String)params[1];
                String ids = (String)params[2];
                HashMap<String, String> postParams = new HashMap<String, String>();
                postParams.put("access_token",accessToken);
                postParams.put("ids", ids);
                // The ids are written to the log in full, but the token is masked.
                MhsLog.info(logTag, "请求服务器url:"+newsBatchDeleteUrl+",access_token=***"+",ids="+ids);
                HttpResponse2 resp = ApiClient.postRetry(newsBatchDeleteUrl, postParams);
                String jsonStr = new String(resp.body);
                MhsLog.info(logTag, "服务器返回数据:"+jsonStr);
                if (resp != null && resp.statusCode == HttpURLConnection.HTTP_OK && !"".equals(jsonStr)){
                    resultObj = new JSONObject(jsonStr);
                    return new CallbackTask(FavoriteService.NewsFavoritesDeleteCallback.class, params[0], HttpURLConnection.HTTP_OK,resultObj);
                } else {
                	MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(FavoriteService.NewsFavoritesDeleteCallback.class,params[0], ErrorUtils.parseErrorCode(resp),null);
                }
            }catch (Exception e){
                MhsLog.error(logTag, "服务器错误"+e);
                return new CallbackTask(FavoriteService.NewsFavoritesDeleteCallback.class,params[0], 500,resultObj);
            }
        }
    }
    
    /**
     * Loads the favorited news articles and reports them as a List<Article> to a
     * NewsFavoritesCallback.
     */
    public static class NewsFavoritesWorker extends DataWorker {
        private String className = getClass().getName();

        public NewsFavoritesWorker(Object... params){
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
        	MhsLog.info(logTag, className);
            List<Article> resultList = null;
            try{
                String accessToken = (String)params[1];
                HashMap<String,String> getParams = new HashMap<String,String>();
                getParams.put("access_token", accessToken);
                HttpResponse2 resp = ApiClient.get(newsFavoritesUrl, getParams);
                String jsonStr = new String(resp.body);
                MhsLog.info(logTag, "服务器返回数据:"+jsonStr);
                if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr)){
                	resultList = new Gson().fromJson(jsonStr,
                			new NewsFavoritesTypeToken(this).getType());
                    // If Gson yields null, for example for a body of "null", size() throws here.
                    // The request is then reported as 500, not 200.
                    MhsLog.info(logTag, "服务器返回成功:"+resultList.size());
                    return new CallbackTask(FavoriteService.NewsFavoritesCallback.class,params[0],200, resultList);
                }else{
                	MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(FavoriteService.NewsFavoritesCallback.class,params[0],ErrorUtils.parseErrorCode(resp), null);
                }
            }catch(Exception e){
                MhsLog.error(logTag, "服务器错误"+e);
                return new CallbackTask(FavoriteService.NewsFavoritesCallback.class,params[0],500, resultList);
            }
        }

    }
    
    /**
     * Loads the favorited doctors and reports them as a List<DoctorInfo> to a
     * DoctorFavoritesCallback. It follows the same success and error rules as the zone topic
     * fetch.
     */
    public static class DoctorFavoritesWorker extends DataWorker {
        private String className = getClass().getName();

        public DoctorFavoritesWorker(Object... params){
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
        	MhsLog.info(logTag, className);
            List<DoctorInfo> resultList = null;
            try{
                String accessToken = (String)params[1];
                HashMap<String,String> getParams = new HashMap<String,String>();
                getParams.put("access_token", accessToken);
                HttpResponse2 resp = ApiClient.get(doctorFavoritesUrl, getParams);
                String jsonStr = new String(resp.body);
                MhsLog.info(logTag, "服务器返回数据:"+jsonStr);
                if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr)){
                	// The body must be a JSON array whose elements map onto DoctorInfo fields; a
                	// mismatch is reported as 500.
                	resultList = new Gson().fromJson(jsonStr,
                			new DoctorFavoritesTypeToken(this).getType());
                    return new CallbackTask(FavoriteService.DoctorFavoritesCallback.class,params[0],200, resultList);
                }else{
                	MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(FavoriteService.DoctorFavoritesCallback.class,params[0],ErrorUtils.parseErrorCode(resp), null);
                }
            }catch(Exception e){
            	MhsLog.error(logTag, "服务器错误:"+e);
                return new CallbackTask(FavoriteService.DoctorFavoritesCallback.class,params[0],500, resultList);
            }
        }
        
    }

    /**
     * Deletes several favorited doctors in one POST and reports the server's JSON object to a
     * DoctorFavoritesDeleteCallback.
     */
    public static class DoctorBatchDeleteWorker extends DataWorker {
        private String className = getClass().getName();

        public DoctorBatchDeleteWorker(Object... params){
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
        	MhsLog.info(logTag, className);
            JSONObject resultObj = null;
            try{
                String accessToken = (String)params[1];
                // As in the zone topic delete, the ids must be a primitive long[]; any other type
                // is reported as 500.
                long[] ids = (long[])params[2];
                HashMap<String, String> postParams = new HashMap<String, String>();
                postParams.put("access_token",accessToken);
                int idsLen = ids.length;
                // Each id becomes an indexed field. For example, ids {7} produce the single field
                // doctorShares[0].id=7 next to access_token.
                for(int i = 0; i < idsLen; i++)
                {
                    postParams.put("doctorShares[" + i + "].id",ids[i] + "");
                }
                HttpResponse2 resp = ApiClient.postRetry(doctorBatchDeleteUrl, postParams);
                String jsonStr = new String(resp.body);
                MhsLog.info(logTag, "服务器返回数据:"+jsonStr);
                if (resp != null && resp.statusCode == HttpURLConnection.HTTP_OK && !"".equals(jsonStr)){
                    resultObj = new JSONObject(jsonStr);
                    return new CallbackTask(FavoriteService.DoctorFavoritesDeleteCallback.class,params[0], HttpURLConnection.HTTP_OK,resultObj);
                } else {
                	MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(FavoriteService.DoctorFavoritesDeleteCallback.class,params[0], ErrorUtils.parseErrorCode(resp),null);
                }
            }catch (Exception e){
                MhsLog.error(logTag, "服务器错误"+e);
                return new CallbackTask(FavoriteService.DoctorFavoritesDeleteCallback.class,params[0], 500,resultObj);
            }
        }
    }
    
    /**
     * Loads the favorited drugs and reports them as a List<DrugDetail> to a DrugFavoritesCallback.
     */
    public static class DrugFavoritesWorker extends DataWorker {
        private String className = getClass().getName();

        public DrugFavoritesWorker(Object... params){
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
        	MhsLog.info(logTag, className);
            List<DrugDetail> resultList = null;
            try{
                String accessToken = (String)params[1];
                HashMap<String,String> getParams = new HashMap<String,String>();
                getParams.put("access_token", accessToken);
                MhsLog.info(logTag, "请求服务器url:"+drugFavoritesUrl+",access_token=***");
                HttpResponse2 resp = ApiClient.get(drugFavoritesUrl, getParams);
                String jsonStr = new String(resp.body);
                MhsLog.info(logTag, "服务器返回数据:"+jsonStr);
                if(resp != null && resp.statusCode == 200 && !"".equals(jsonStr)){
                	// The body must be a JSON array of drug details; anything else is reported as
                	// 500.
                	resultList = new Gson().fromJson(jsonStr,
                			new DrugFavoritesTypeToken(this).getType());
                    return new CallbackTask(FavoriteService.DrugFavoritesCallback.class,params[0],200, resultList);
                }else{
                	MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(FavoriteService.DrugFavoritesCallback.class,params[0],ErrorUtils.parseErrorCode(resp), null);
                }
            }catch(Exception e){
            	MhsLog.error(logTag, "服务器错误:"+e);
                return new CallbackTask(FavoriteService.DrugFavoritesCallback.class,params[0],500, resultList);
            }
        }
        
    }

    /**
     * Removes one favorited drug, identified by the drug id in params[2], and reports only a
     * status code to a DrugFavoriteDeleteCallback.
     */
    public static class DrugFavoriteDeleteWorker extends DataWorker {
        private String className = getClass().getName();

        public DrugFavoriteDeleteWorker(Object... params){
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params){
        	MhsLog.info(logTag, className);
            try{
                String accessToken = (String)params[1];
                // params[2] is cast to Long and unboxed. An Integer throws ClassCastException and
                // null throws NullPointerException, so either one is reported as 500.
                long drugId = (Long)params[2];
                HashMap<String, String> postParams = new HashMap<String, String>();
                postParams.put("access_token",accessToken);
                postParams.put("drugId",drugId + "");
                MhsLog.info(logTag, "请求服务器url:"+drugFavoriteDeleteUrl+",access_token=***"+",drugId="+drugId);
                HttpResponse2 resp = ApiClient.postRetry(drugFavoriteDeleteUrl, postParams);
                String jsonStr = new String(resp.body);
                MhsLog.info(logTag, "服务器返回数据:"+jsonStr);
                // Unlike the other workers, only the status is checked here. A 200 response with
                // an empty body still counts as success, because no payload is parsed.
                if (resp != null && resp.statusCode == HttpURLConnection.HTTP_OK){                  
                    // This CallbackTask is built without a result argument, so the callback learns
                    // only the status.
                    return new CallbackTask(FavoriteService.DrugFavoriteDeleteCallback.class,params[0], HttpURLConnection.HTTP_OK);
                } else {
                	MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(FavoriteService.DrugFavoriteDeleteCallback.class,params[0], ErrorUtils.parseErrorCode(resp));
                }
            }catch (Exception e){
            	MhsLog.error(logTag, "服务器错误"+e);
                return new CallbackTask(FavoriteService.DrugFavoriteDeleteCallback.class,params[0],500);
            }
        }
    }
}
