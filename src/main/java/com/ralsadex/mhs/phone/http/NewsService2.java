/*
 * Holds the client-side workers for the news endpoints. Each worker's createCallback posts to a
 * fixed URL through ApiClient, logs the exchange, and packs a status code plus a payload into a
 * CallbackTask addressed to args[0]. Categories and news lists are parsed by Gson into typed
 * lists, and a favorite reply becomes a JSONObject. A 200 with a non-empty body is success, other
 * replies take their code from ErrorUtils.parseErrorCode, and exceptions report 500. The endpoint
 * URLs are static fields; newsInfoUrl is public and ends in newsId= so callers append an id.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.NewsService.JsonCallback;
import com.ralsadex.mhs.phone.http.NewsService.NewsItemsCallback;
import com.ralsadex.mhs.phone.http.NewsService.NewsListCallback;
import com.ralsadex.mhs.phone.http.bean.article.Article;
import com.ralsadex.mhs.phone.http.bean.article.Category;
import com.ralsadex.mhs.phone.http.bean.article.DateFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <li>类型说明：有关资讯的实现类
 */
public class NewsService2 {
    private static final String  TAG             = "NewsServiceWorker";

    /**今日资讯接口地址*/
    private static String todayUrl = "http://api.healthapp.example:80/1/news/today";
    /**按类型获取资讯的接口地址*/
    private static String typeUrl = "http://api.healthapp.example:80/1/news/type";
    /**获取资讯类别的接口地址*/
    private static String categorysUrl = "http://api.healthapp.example:80/1/news/categorys";
    /**获取资讯详情的接口地址*/
    public static String newsInfoUrl = "http://api.healthapp.example:80/1/news/info?newsId=";
    /**进行收藏的接口地址*/
    private static String favoritesUrl = "http://api.healthapp.example:80/1/news/favorites";;
    
    /**
     * 获取资讯类别的处理类。
     */
    public static class NewsCategoryWorker extends DataWorker {

        /**
         * Logged at the start of createCallback to show which worker ran.
         */
        private String className;
        /**
         * <p>功能说明：创建获取资讯类别的处理类。
         */
        public NewsCategoryWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        /**
         * <p>功能说明：具体的实现方法，请求服务器返回的数据的处理。
         */
        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(TAG, className);
            CallbackTask task = null;
            try {
                MhsLog.info(TAG, "请求服务器url:" + categorysUrl);
                // Posts with null parameters, so the URL is the request's only input.
                HttpResponse2 response = ApiClient.post(categorysUrl, null);
                String data = new String(response.body);
                MhsLog.info(TAG, "服务器返回数据:" + data);
                // Success needs a non-null response, HTTP 200 and a non-empty body. Anything else
                // reports the code ErrorUtils.parseErrorCode derives from the response, with a
                // null list.
                if (null != response && response.statusCode == 200 && !"".equals(data)) {
                    Gson gson = new Gson();
                    // Gson needs the full generic type from CategoryListType; a raw List type
                    // would give untyped maps instead of Category objects.
                    List<Category> list = gson.fromJson(data, new CategoryListType(this).getType());
                    MhsLog.info(TAG, "服务器返回成功:" + list.size());
                    // The list is delivered under the NewsItemsCallback type, addressed to
                    // args[0], with status 200.
                    task = new CallbackTask(NewsItemsCallback.class, args[0], 200, list);
                } else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    task = new CallbackTask(NewsItemsCallback.class, args[0], 
                            ErrorUtils.parseErrorCode(response), null);
                }
            } catch (Exception e) {
                MhsLog.error(TAG, "服务器错误" + e);
                // Network, parsing and argument-cast failures all land here and are reported as
                // 500 with no list.
                task = new CallbackTask(NewsItemsCallback.class, args[0], 500, null);
            }
            return task;
        }
    }
    /**
     * <p>名称：NewsListWorker
     * <p>描述：获取资讯列表信息
     */
    public static class NewsListWorker extends DataWorker {
        private String className;

        public NewsListWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(TAG, className);
            CallbackTask task = null;
            // Expected arguments are: args[0] the callback target, args[1] an Integer operate
            // value, args[2] the category key and args[3] a Long news id. A wrong boxed type
            // throws ClassCastException and ends as a 500 report.
            try {
                //operate参数
                int id = (Integer) args[1];
                //资讯类型的KEY
                String type = (String) args[2];
                // 资讯的ID
                long newsId = (Long) args[3];
                HttpResponse2 response;
                String data = "";
                StringBuffer stringBuffer = new StringBuffer();
                //如果是今日焦点的资讯类别
                if (DateFilter.TODAY_KEY.equals(type)) {
                    stringBuffer.append(todayUrl);
                    stringBuffer.append("?").append("operate=").append(id);
                    stringBuffer.append("&newsId=").append(newsId);
                } else {
                    stringBuffer.append(typeUrl);
                    stringBuffer.append("?").append("operate=").append(id);
                    stringBuffer.append("&type=").append(type);
                    stringBuffer.append("&newsId=").append(newsId);
                }
                
                MhsLog.info(TAG, "请求服务器url:" + stringBuffer.toString());
                // All parameters travel in the query string, so the POST parameter map is null.
                response = ApiClient.post(stringBuffer.toString(), null);
                data = new String(response.body);
                MhsLog.info(TAG, "服务器返回数据:" + "code:[" + response.statusCode + "],data:" + data);
                // Same success rule as the category worker; on 200 the article list is delivered
                // under NewsListCallback.
                if (null != response && response.statusCode == 200 && !"".equals(data)) {
                    Gson gson = new Gson();
                    List<Article> list = gson.fromJson(data, new NewsListType(this).getType());
                    MhsLog.info(TAG, "服务器返回成功:" + list.size());
                    task = new CallbackTask(NewsListCallback.class, args[0], 200, list);
                } else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    task = new CallbackTask(NewsListCallback.class, args[0], 
                            ErrorUtils.parseErrorCode(response), null);
                }
            } catch (Exception e) {
                MhsLog.error(TAG, "服务器错误" + e);
                // Any failure, including a bad argument cast, reports 500 with no list.
                task = new CallbackTask(NewsListCallback.class, args[0], 500, null);
            }
            return task;
        }
    }
    
    /**
     * <p>名称：NewsFavoriteAddWorker
     * <p>描述：对某条资讯发起收藏请求
     */
    public static class NewsFavoriteAddWorker extends DataWorker {
        private String className;

        public NewsFavoriteAddWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(TAG, className);
            CallbackTask task = null;
            // Declared outside the try so the catch branch can pass it; it is still null when the
            // request or the JSON parsing throws.
            JSONObject jObj = null;
            try {
                //用户的access_token
                String accessToken = (String) args[1];
                //资讯的Id
                String articleId = (String) args[2];
                // The article id is sent as the newsId form parameter.
                Map<String, String> params = new HashMap<String, String>();
                params.put("newsId", articleId);
                MhsLog.info(TAG, "请求服务器url:" + favoritesUrl + ",newsId=" + articleId);
                // Uses ApiClient.postRetry, unlike the two list workers, which call post.
                HttpResponse2 response = ApiClient.postRetry(favoritesUrl, params);
                String data = new String(response.body);
                MhsLog.info(TAG, "服务器返回数据:" + data);
                if (null != response && response.statusCode == 200 && !"".equals(data)) {
                    // The body must be a JSON object; a JSONException here is caught and reported
                    // as 500.
                    jObj = new JSONObject(data);
                    task = new CallbackTask(JsonCallback.class, args[0], 200, jObj);
                } else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    task = new CallbackTask(JsonCallback.class, args[0], 
                            ErrorUtils.parseErrorCode(response), null);
                }
            } catch (Exception e) {
                MhsLog.error(TAG, "服务器错误" + e);
                task = new CallbackTask(JsonCallback.class, args[0], 500, jObj);
            }
            return task;
        }
    }
}
