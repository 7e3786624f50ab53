/*
 * Wraps five article endpoints as background tasks. Each public method logs, then passes the
 * callback and its arguments to a DataWorker subclass and hands that task to the inherited
 * execute. In each task, createCallback posts form fields through ApiClient and parses the JSON
 * reply with Gson when a value is expected. It then wraps the outcome in a CallbackTask that
 * carries the callback interface, the callback object and a result code. All five tasks share the
 * same codes: 200 on success, 404 when anything inside the try block throws, and 201 in every
 * other case.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 患教文章API
 *
 */
public class ArticleApi extends DataExecutor
{
    private static String TAG = "ArticleApi";
    /**
     * Frame index read from Thread.getStackTrace in each public method; the method name of that
     * frame is what gets logged.
     */
    private static int STACK_INDEX = 2;
    
    //患教中心索引
    private static String INDEX_URL = "http://api.fortunedr.com:80/1/doctor/article/index";
    
    //我的最爱
    private static String MY_FAVORITE_URL = "http://api.fortunedr.com:80/1/doctor/article/my_favorite";
    
    //添加文章
    private static String CREATE_URL = "http://api.fortunedr.com:80/1/doctor/article/create";
    
    //文章详情
    private static String INFO_URL = "http://api.fortunedr.com:80/1/doctor/article/info";
    
    //取消收藏文章
    private static String CANCEL_FAVORITE_URL = "http://api.fortunedr.com:80/1/doctor/article/favorite/cancel";
    
    /**
     * 加载患教中心索引页
     * 
     */
    public void loadIndex(ArticleIndexCallback callback)
    {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());
        
        // The callback must be the first constructor argument, because the task reads it back as
        // paras[0].
        execute(new ArticleIndexTask(callback));
    }
    
    /**
     * 加载指定文章详情页
     * 
     */
    public void loadArticleInfo(Long id, ArticleInfoCallback callback)
    {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());
        
        // The callback goes at index 0 and the id at index 1; ArticleInfoTask casts paras[1] to
        // Long, so this order cannot change.
        execute(new ArticleInfoTask(callback, id));
    }
    
    /**
     * 取消收藏
     * 
     */
    public void cancelFavorite(Long id, CancelFavoriteCallback callback)
    {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());
        
        execute(new CancelFavoriteTask(callback, id));
    }
    
    /**
     * 获取我的最爱
     * 
     */
    public void loadArticleList(ArticleListCallback callback)
    {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());
        
        execute(new ArticleListTask(callback));
    }
    
    /**
     * 添加文章
     * 
     */
    public void createArticle(String title, String content, Long parentDeptId, Long stdDeptId, String coverImageUrl, CreateArticleCallback callback)
    {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());
        
        // These six values arrive in CreateArticleTask as paras[0] to paras[5]; coverImageUrl
        // becomes paras[5] and is opened there as a local File path, not fetched as a URL.
        execute(new CreateArticleTask(callback, title, content, parentDeptId, stdDeptId, coverImageUrl));
    }
    
    /**
     * 患教中心索引页回调
     *
     */
    public interface ArticleIndexCallback
    {
        /**
         * url is null unless result is 200.
         */
        void proc(Integer result, String url);
    }
    
    /**
     * 文章详情回调
     *
     */
    public interface ArticleInfoCallback
    {
        void proc(Integer result, String url);
    }
    
    /**
     * 我的最爱回调
     *
     */
    public interface ArticleListCallback
    {
        /**
         * list can be null even with result 200, when the reply has no data member.
         */
        void onListResult(Integer result, Article[] list);
    }
    
    /**
     * 添加文章回调
     *
     */
    public interface CreateArticleCallback
    {
        /**
         * Only the code is reported; a successful create returns nothing else.
         */
        void onResult(Integer result);
    }
    
    /**
     * 取消收藏回调
     *
     */
    public interface CancelFavoriteCallback
    {
        void onResult(Integer result);
    }
    
    /**
     * Fetches the index page address: it posts to INDEX_URL with no fields and reads the url
     * member of the JSON reply.
     */
    private static class ArticleIndexTask extends DataWorker
    {
        private String tag = getClass().getName();
        
        public ArticleIndexTask(Object... params)
        {
            super(params);
        }
        
        @Override
        public Runnable createCallback(Object[] paras)
        {
            Log.i(TAG, tag);
            
            try
            {
                HttpResponse2 res = ApiClient.post(INDEX_URL, null);
                
                if (res != null)
                {
                    if (res.statusCode == HttpURLConnection.HTTP_OK)
                    {
                        // new String(byte[]) decodes the body with the platform default charset.
                        String json = new String(res.body);
                        
                        Gson gson = new Gson();
                        // fromJson returns null for an empty body, which falls through to 201;
                        // malformed JSON throws and is reported as 404.
                        ArticleUrlResult result = gson.fromJson(json, ArticleUrlResult.class);
                        if (result != null)
                        {
                            // result.url may still be null if the JSON has no url key; the
                            // callback then gets 200 with a null url, which ArticleWebView
                            // ignores.
                            return new CallbackTask(ArticleIndexCallback.class, paras[0], 200, result.url);
                        }
                    }
                    else
                    {
                        // Non-200 statuses are only logged, and control falls through to the 201
                        // return. For example, a 500 reply logs " [500] " plus the body and yields
                        // 201.
                        Log.e(TAG, tag + " [" + res.statusCode + "] " + new String(res.body));
                    }
                }
            }
            catch (Exception e)
            {
                // 404 is a local code meaning an exception was thrown (network, parse or cast
                // failure), not the HTTP status.
                return new CallbackTask(ArticleIndexCallback.class, paras[0], 404, null);
            }
            
            // Reached when res is null, the status is not 200, or the JSON parsed to null.
            return new CallbackTask(ArticleIndexCallback.class, paras[0], 201, null);
        }
    }
    
    private static class ArticleInfoTask extends DataWorker
    {
        private String tag = getClass().getName();
        
        public ArticleInfoTask(Object... params)
        {
            super(params);
        }
        
        @Override
        public Runnable createCallback(Object[] paras)
        {
            Log.i(TAG, tag);
            
            // The cast runs before the try, so a non-Long paras[1] throws ClassCastException out
            // of createCallback instead of producing 404.
            Long id = (Long) paras[1];
            try
            {
                Map<String, String> p = new HashMap<String, String>();
                // id + "" turns a null id into the text "null".
                p.put("id", id + "");
                
                HttpResponse2 res = ApiClient.post(INFO_URL, p);
                
                if (res != null)
                {
                    if (res.statusCode == HttpURLConnection.HTTP_OK)
                    {
                        String json = new String(res.body);
                        
                        Gson gson = new Gson();
                        ArticleUrlResult result = gson.fromJson(json, ArticleUrlResult.class);
                        if (result != null)
                        {
                            return new CallbackTask(ArticleInfoCallback.class, paras[0], 200, result.url);
                        }
                    }
                    else
                    {
                        Log.e(TAG, tag + " [" + res.statusCode + "] " + new String(res.body));
                    }
                }
            }
            catch (Exception e)
            {
                return new CallbackTask(ArticleInfoCallback.class, paras[0], 404, null);
            }
            
            return new CallbackTask(ArticleInfoCallback.class, paras[0], 201, null);
        }
    }
    
    private static class ArticleListTask extends DataWorker
    {
        private String tag = getClass().getName();
        
        public ArticleListTask(Object... params)
        {
            super(params);
        }
        
        @Override
        public Runnable createCallback(Object[] paras)
        {
            Log.i(TAG, tag);
            
            try
            {
                Map<String, String> p = new HashMap<String, String>();
                // Asks for page 1 with pageSize 10000, so the whole favorites list comes back in
                // one request; entries beyond 10000 are not fetched.
                p.put("currentPage", "1");
                p.put("pageSize", "10000");
                
                HttpResponse2 res = ApiClient.post(MY_FAVORITE_URL, p);
                
                if (res != null)
                {
                    if (res.statusCode == HttpURLConnection.HTTP_OK)
                    {
                        String json = new String(res.body);
                        
                        Gson gson = new Gson();
                        ArticleListResult result = gson.fromJson(json, ArticleListResult.class);
                        if (result != null)
                        {
                            // result.data is passed as is and may be null.
                            return new CallbackTask(ArticleListCallback.class, paras[0], 200, result.data);
                        }
                    }
                    else
                    {
                        Log.e(TAG, tag + " [" + res.statusCode + "] " + new String(res.body));
                    }
                }
            }
            catch (Exception e)
            {
                return new CallbackTask(ArticleListCallback.class, paras[0], 404, null);
            }
            
            return new CallbackTask(ArticleListCallback.class, paras[0], 201, null);
        }
    }
    
    private static class CreateArticleTask extends DataWorker
    {
        private String tag = getClass().getName();
        
        public CreateArticleTask(Object... params)
        {
            super(params);
        }
        
        @Override
        public Runnable createCallback(Object[] paras)
        {
            Log.i(TAG, tag);
            
            // These casts follow the argument order of createArticle and sit outside the try, so a
            // wrong type is not turned into 404.
            String title = (String) paras[1];
            String content = (String) paras[2];
            Long parentDeptId = (Long) paras[3];
            Long stdDeptId = (Long) paras[4];
            String picPath = (String) paras[5];
            
            try
            {
                Map<String, String> p = new HashMap<String, String>();
                // A null title or department id is sent as the text "null".
                p.put("title", title + "");
                p.put("parentDeptId", parentDeptId + "");
                p.put("stdDeptId", stdDeptId + "");
                // content is optional: a null value leaves the field out instead of sending
                // "null".
                if(content != null)
                {
                    p.put("content", content + "");
                }
                
                // A null picPath makes the File constructor throw NullPointerException, which is
                // caught below as 404, so no request is sent without an image path.
                File photo = new File(picPath);
                // Multipart upload: the text fields plus the file under the form field "image".
                HttpResponse2 res = ApiClient.postFile(CREATE_URL, p, "image", photo);
                
                if (res != null)
                {
                    if (res.statusCode == HttpURLConnection.HTTP_OK)
                    {
                        // Success depends only on the status; the reply body is not parsed.
                        return new CallbackTask(CreateArticleCallback.class, paras[0], 200);
                    }
                    else
                    {
                        Log.e(TAG, tag + " [" + res.statusCode + "] " + new String(res.body));
                    }
                }
            }
            catch (Exception e)
            {
                return new CallbackTask(CreateArticleCallback.class, paras[0], 404);
            }
            
            return new CallbackTask(CreateArticleCallback.class, paras[0], 201);
        }
    }
    
    private static class CancelFavoriteTask extends DataWorker
    {
        private String tag = getClass().getName();
        
        public CancelFavoriteTask(Object... params)
        {
            super(params);
        }
        
        @Override
        public Runnable createCallback(Object[] paras)
        {
            Log.i(TAG, tag);
            
            Long articleId = (Long) paras[1];
            
            try
            {
                Map<String, String> p = new HashMap<String, String>();
                // This endpoint takes the key "articleId", while the info request uses "id".
                p.put("articleId", articleId + "");
                
                HttpResponse2 res = ApiClient.post(CANCEL_FAVORITE_URL, p);
                
                if (res != null)
                {
                    if (res.statusCode == HttpURLConnection.HTTP_OK)
                    {
                        return new CallbackTask(CancelFavoriteCallback.class, paras[0], 200);
                    }
                    else
                    {
                        Log.e(TAG, tag + " [" + res.statusCode + "] " + new String(res.body));
                    }
                }
            }
            catch (Exception e)
            {
                return new CallbackTask(CancelFavoriteCallback.class, paras[0], 404);
            }
            
            return new CallbackTask(CancelFavoriteCallback.class, paras[0], 201);
        }
    }
    
    /**
     * Gson fills url by reflection from the JSON key "url"; other keys are ignored.
     */
    private static class ArticleUrlResult implements Serializable
    {
        private static final long serialVersionUID = 1L;
        
        public String url;
    }
    
    /**
     * Gson maps the JSON array under "data" to Article objects.
     */
    public static class ArticleListResult implements Serializable
    {
        private static final long serialVersionUID = 4422601640255820180L;
        
        public Article[] data;
    }
}
