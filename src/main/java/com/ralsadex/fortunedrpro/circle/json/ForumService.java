/*
 * Runs the news, comment, support and forum-favorite requests in the background. Each public
 * request method logs one entry of the call stack. It then packs the listener and its own
 * arguments into a DataWorker subclass and hands it to the inherited execute. Each worker's
 * createCallback reads the listener from args[0] and the other arguments by position, builds a
 * string-to-string parameter map and sends it through ApiClient. It turns the reply into a
 * CallbackTask that carries the listener interface, the listener object, a ResultCode value and
 * the parsed data. Only a 200 status yields OK with data. Other statuses give CREATED, except in
 * the thread-posting worker, which takes its code from ErrorUtils. Exceptions give NOT_FOUND or
 * SERVER_ERROR depending on the worker. Replies are either parsed whole by Gson through the
 * TypeToken subclasses or first opened with org.json to pick out members such as data, totalRow,
 * result, status and favid.
 */
package com.ralsadex.fortunedrpro.circle.json;

import android.content.Context;

import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.doctorforum.bean.Article;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsDetail;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.fortunedrpro.doctorforum.bean.PostDetail;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.HealthForumService2;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ForumService extends DataExecutor {

    private static String TAG = "ForumService";
    /**
     * Index of the stack-trace entry whose method name each request method logs on entry. Moving
     * that logging line into a helper method would add a frame and change which method sits at
     * this index.
     */
    private static int stackDepth = 2;
    private Context      context;

    public ForumService(Context context) {
        this.context = context;
    }

    // 1.获取新闻列表
    public void requestNewsOperate(int operate, String type, long newsId, NewsTypeListener listener) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // The listener goes first because every worker reads it back as args[0] for its
        // CallbackTask. Primitives are boxed so the worker can cast them back to Integer and Long
        // in the same positions: here listener, operate, type, newsId.
        execute(new NewsTypeTask(listener, Integer.valueOf(operate), type, Long.valueOf(newsId)));
    }

    private static String NEWS_TYPE_URL = "http://api.healthapp.example:80/1/news/type";

    /**
     * Receives a ResultCode value and the parsed news list; the list is null on every path except
     * OK.
     */
    public static interface NewsTypeListener {
        public void onResult(Integer code, List<NewsItem> list);
    }

    /**
     * Inner, non-static class, so it can only be created through a ForumService instance, as
     * requestNewsOperate does.
     */
    public class NewsTypeTask extends DataWorker {
        private String tag = getClass().getName();

        public NewsTypeTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(ForumService.TAG, tag);
            // These unboxing casts run before the try block. A wrong type or order in the execute
            // call therefore throws ClassCastException out of createCallback instead of becoming a
            // NOT_FOUND callback.
            int operate = (Integer) args[1];
            String type = (String) args[2];
            Long newsId = (Long) args[3];
            try {
                Gson gson = new Gson();
                List<NewsItem> list = new ArrayList<NewsItem>();

                HashMap<String, String> params = new HashMap<String, String>();
                // Every value is sent as text. For example, operate 3 becomes "3" and newsId 42
                // becomes "42".
                params.put("operate", operate + "");
                params.put("type", type);
                params.put("newsId", newsId + "");

                String url = NEWS_TYPE_URL;
                HttpResponse2 response = ApiClient.post(url, params);
                // Only an exact 200 counts as success. Any other status skips parsing, is logged
                // below and ends in the CREATED result at the bottom.
                if (response != null && response.statusCode == ResultCode.OK) {
                    // The whole reply body is expected to be a JSON array of NewsItem. The token
                    // subclass captures List<NewsItem> so that Gson builds NewsItem objects rather
                    // than generic maps.
                    Type postList = new NewsTypeToken(this).getType();
                    list = gson.fromJson(new String(response.body), postList);
                    return new CallbackTask(NewsTypeListener.class, args[0], ResultCode.OK, list);
                }
                MhsLog.error(ForumService.TAG, tag + " login [" + response.statusCode + "] " + new String(response.body));
            }
            catch (Exception e) {
                // Any exception thrown inside the try, such as a malformed body during Gson
                // parsing, yields NOT_FOUND with a null list.
                return new CallbackTask(NewsTypeListener.class, args[0], ResultCode.NOT_FOUND, null);
            }

            // Reached after a non-200 reply. Throughout this class CREATED means the request did
            // not succeed, not that anything was created.
            return new CallbackTask(NewsTypeListener.class, args[0], ResultCode.CREATED, null);
        }
    }

    // 2.获取评论
    public void requestCommentList(int pageNum, int pageSize, long newsId, CommentListListener listener) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        execute(new CommentListTask(listener, Integer.valueOf(pageNum), Integer.valueOf(pageSize), Long.valueOf(newsId)));
    }

    private static String NEWS_COMMENT_URL = "http://api.healthapp.example:80/1/news/comment";

    /**
     * totalRow is passed on as text: the server's totalRow member, an empty string when that
     * member is absent, or null on failure.
     */
    public static interface CommentListListener {
        public void onResult(Integer code, List<Article> list, String totalRow);
    }

    /**
     * Arguments arrive as listener, pageNum, pageSize, newsId. As in NewsTypeTask, the casts below
     * sit outside the try.
     */
    public class CommentListTask extends DataWorker {
        private String tag = getClass().getName();

        public CommentListTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(ForumService.TAG, tag);
            int pageNum = (Integer) args[1];
            int pageSize = (Integer) args[2];
            Long newsId = (Long) args[3];

            try {
                Gson gson = new Gson();
                List<Article> list = new ArrayList<Article>();

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pageNum", pageNum + "");
                params.put("pageSize", pageSize + "");
                params.put("newsId", newsId + "");

                String url = NEWS_COMMENT_URL;
                HttpResponse2 response = ApiClient.post(url, params);
                if (response != null && response.statusCode == ResultCode.OK) {
                    String jsonStr = new String(response.body);

                    // Unlike the news list, this reply is an object wrapping the page. totalRow
                    // and data are picked out with org.json, and only data is handed to Gson.
                    org.json.JSONObject jsonObj = new org.json.JSONObject(jsonStr);

                    // getString coerces the value to text, so {"totalRow":35,"data":[...]} gives
                    // "35" just as {"totalRow":"35",...} does.
                    String totalRow = jsonObj.has("totalRow") ? jsonObj.getString("totalRow") : "";
                    // A missing data member leaves an empty string, which Gson parses to null. In
                    // that case the listener can receive OK together with a null list.
                    String data = jsonObj.has("data") ? jsonObj.getString("data") : "";

                    Type postList = new CommentListTypeToken(this).getType();
                    list = gson.fromJson(data, postList);
                    // The callback passes two values after the code: the parsed list and the
                    // totalRow text.
                    return new CallbackTask(CommentListListener.class, args[0], ResultCode.OK, list, totalRow);
                }
                MhsLog.error(ForumService.TAG, tag + " login [" + response.statusCode + "] " + new String(response.body));
            }
            catch (Exception e) {
                // On both failure paths the list and totalRow are null.
                return new CallbackTask(CommentListListener.class, args[0], ResultCode.NOT_FOUND, null, null);
            }

            return new CallbackTask(CommentListListener.class, args[0], ResultCode.CREATED, null, null);
        }
    }

    // 3.发表评论
    public void postComment(String comment, long newsId, CommentListener listener) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // Arguments are packed as listener, comment, newsId.
        execute(new CommentTask(listener, comment, Long.valueOf(newsId)));
    }

    public static interface CommentListener {
        /**
         * status is 1 when the comment was accepted with a 200 reply, and 0 on every other path.
         */
        public void onResult(Integer code, int status);
    }

    public class CommentTask extends DataWorker {
        private String tag = getClass().getName();

        public CommentTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(ForumService.TAG, tag);
            String comment = (String) args[1];
            Long newsId = (Long) args[2];
            try {
                Gson gson = new Gson();

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("comment", comment);
                params.put("newsId", newsId + "");

                // Posting a comment reuses the comment-list URL. Only the parameter set differs:
                // comment replaces pageNum and pageSize.
                String url = NEWS_COMMENT_URL;
                // Uses ApiClient.postRetry, as the support and add-favorite workers do; the read
                // requests in this class use plain post.
                HttpResponse2 response = ApiClient.postRetry(url, params);
                if (response != null && response.statusCode == ResultCode.OK) {
                    // The reply body is never read. A 200 status alone counts as success and
                    // yields status 1.
                    return new CallbackTask(CommentListener.class, args[0], ResultCode.OK, 1);
                }
                MhsLog.error(ForumService.TAG, tag + " login [" + response.statusCode + "] " + new String(response.body));
            }
            catch (Exception e) {
                // An exception yields NOT_FOUND and a non-200 reply yields CREATED, both with
                // status 0.
                return new CallbackTask(CommentListener.class, args[0], ResultCode.NOT_FOUND, 0);
            }

            return new CallbackTask(CommentListener.class, args[0], ResultCode.CREATED, 0);
        }
    }

    // 4.支持
    public void supportNews(long newsId, SupportListener listener) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // The only argument after the listener is the boxed newsId, read back as args[1].
        execute(new SupportTask(listener, Long.valueOf(newsId)));
    }

    private static String NEWS_SUPPORT_URL = "http://api.healthapp.example:80/1/news/support";

    public static interface SupportListener {
        public void onResult(Integer code, int status);
    }

    /**
     * Inner class, like the other news workers. It reads args as listener, newsId.
     */
    public class SupportTask extends DataWorker {
        private String tag = getClass().getName();

        public SupportTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(ForumService.TAG, tag);
            Long newsId = (Long) args[1];
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("newsId", newsId + "");

                String url = NEWS_SUPPORT_URL;
                HttpResponse2 response = ApiClient.postRetry(url, params);
                if (response != null && response.statusCode == ResultCode.OK) {
                    String jsonStr = new String(response.body);

                    org.json.JSONObject jsonObj = new org.json.JSONObject(jsonStr);

                    // result comes from the reply's result member and defaults to 0 when that
                    // member is absent. For example, {"result":1} passes 1 and {} passes 0. The
                    // failure paths also pass 0, so only the code tells a failure apart from a
                    // zero result.
                    int result = jsonObj.has("result") ? jsonObj.getInt("result") : 0;
                    return new CallbackTask(SupportListener.class, args[0], ResultCode.OK, result);
                }
                MhsLog.error(ForumService.TAG, tag + " login [" + response.statusCode + "] " + new String(response.body));
            }
            catch (Exception e) {
                return new CallbackTask(SupportListener.class, args[0], ResultCode.NOT_FOUND, 0);
            }

            return new CallbackTask(SupportListener.class, args[0], ResultCode.CREATED, 0);
        }
    }

    /**
     * Status constants that are compared with HttpResponse2.statusCode and passed to listeners as
     * the first callback value.
     */
    public static class ResultCode {
        public static final int OK              = 200;
        public static final int CREATED         = 201;
        public static final int NOT_FOUND       = 404;
        public static final int SERVER_ERROR    = 500;
        public static final int ERROR_CODE_10014 = 10014;
        public static final int ERROR_CODE_10015 = 10015;
        public static final int ERROR_CODE_10016 = 10016;
    }

    // 帖子发布
    private static String NEW_THREAD_URL    = "http://api.healthapp.example:80/1/forum/thread/new_release";
    /**
     * favoriteCallback becomes args[0], the listener object the worker's CallbackTask is built
     * for. plateId, subject, message and filePath follow in that order.
     */
    public void postThread(int plateId, String subject, String message, String filePath, HealthForumService2.FavoriteCallback favoriteCallback) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        execute(new PostThreadTask(favoriteCallback, Integer.valueOf(plateId), subject, message, filePath));
    }

    public static interface ThreadPostListener {
        public void onResult(Integer code, int status);
    }

    /**
     * Static nested class, unlike the news workers, so it holds no ForumService reference and can
     * be created without one.
     */
    public static class PostThreadTask extends DataWorker {
        private String tag = getClass().getName();

        public PostThreadTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(TAG, tag);
            try {
                // Here the casts sit inside the try, so a wrong argument type reports SERVER_ERROR
                // instead of escaping createCallback.
                int plateId = (Integer) args[1];
                String subject = (String) args[2];
                String message = (String) args[3];
                String filePath = (String) args[4];
                File imgFile = null;

                // An image is attached only for a non-null, non-empty path. Otherwise imgFile
                // stays null and postFile receives null for the files part. Whether the file
                // exists is not checked here.
                if (filePath != null && !filePath.equals("")) imgFile = new File(filePath);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("plateId", plateId + "");
                params.put("subject", subject);
                params.put("message", message);
                MhsLog.info(TAG, "请求服务器url:" + NEW_THREAD_URL + ", plateId=" + plateId);
                // Multipart upload: plateId, subject and message go as form fields, and the image
                // goes under the part name files.
                HttpResponse2 response = ApiClient.postFile(NEW_THREAD_URL, params, "files", imgFile);

                MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));
                if (response != null && response.statusCode == ResultCode.OK) {
                    // Success carries no data, only the OK code.
                    return new CallbackTask(HealthForumService2.ThreadReleaseCallback.class, args[0], ResultCode.OK, null);
                }
                else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    // For a non-200 reply the code is taken from ErrorUtils.parseErrorCode on the
                    // response, rather than being fixed to CREATED as in the other workers.
                    return new CallbackTask(HealthForumService2.ThreadReleaseCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e) {
                MhsLog.error(TAG, "服务器错误" + e);
                // Any exception raised in the try, from the casts through the upload, reports
                // SERVER_ERROR with no data.
                return new CallbackTask(HealthForumService2.ThreadReleaseCallback.class, args[0], ResultCode.SERVER_ERROR, null);
            }
        }
    }

    // 收藏功能
    public void addFavorite(String token, int id, String idtype, String title, String description, HealthForumService2.AddFavoriteCallback listener) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // Arguments are packed as listener, token, id, idtype, title, description. The worker
        // reads them back at indexes 1 to 5.
        execute(new AddFavoriteTask(listener, token, Integer.valueOf(id), idtype, title, description));
    }

    private static String FAVORITE_URL = "http://api.healthapp.example:80/1/forum/thread/favorite";

    public static interface AddFavoriteListener {
        public void onResult(Integer code, int status);
    }

    /**
     * Static nested worker. Its outcome codes are OK for 200, CREATED for any other status and
     * SERVER_ERROR for an exception, all without data.
     */
    public static class AddFavoriteTask extends DataWorker {
        private String tag = getClass().getName();

        public AddFavoriteTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(ForumService.TAG, tag);
            try {
                String token = (String) args[1];
                int id = (Integer) args[2];
                String idtype = (String) args[3];
                String title = (String) args[4];
                String description = (String) args[5];

                HashMap<String, String> params = new HashMap<String, String>();
                // The item is identified by id plus idtype. title and description are sent with it
                // as plain form values.
                params.put("id", id + "");
                params.put("idtype", idtype);
                params.put("title", title);
                params.put("description", description);

                String url = FAVORITE_URL;

                MhsLog.info(ForumService.TAG, "请求服务器url:" + url + ",tId=" + id);
                HttpResponse2 response = ApiClient.postRetry(url, params);
                MhsLog.info(ForumService.TAG, "服务器返回数据:" + new String(response.body));

                if (response != null && response.statusCode == ResultCode.OK) {
                    return new CallbackTask(HealthForumService2.AddFavoriteCallback.class, args[0], ResultCode.OK, null);
                }
                else {
                    MhsLog.info(ForumService.TAG, "服务器返回数据为空");
                    return new CallbackTask(HealthForumService2.AddFavoriteCallback.class, args[0], ResultCode.CREATED, null);
                }
            }
            catch (Exception e) {
                MhsLog.error(ForumService.TAG, "服务器错误" + e);
                return new CallbackTask(HealthForumService2.AddFavoriteCallback.class, args[0], ResultCode.SERVER_ERROR, null);
            }
        }
    }

    /**
     * Reached through a plain post from FavoritesTask, with a single idtype parameter.
     */
    private static String FAVORITES_URL = "http://api.healthapp.example:80/1/customers/favorites";
    // 获得收藏列表
    public void requestFavorites(String token, FavoritesListener listener) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // Only the listener and the token are packed, at args[0] and args[1].
        execute(new FavoritesTask(listener, token));
    }

    /**
     * Listeners get PostInfo objects, not the ThreadSummary objects the reply is parsed into.
     */
    public static interface FavoritesListener {
        public void onResult(Integer code, List<PostInfo> list);
    }

    public static class FavoritesTask extends DataWorker {
        private String tag = getClass().getName();

        public FavoritesTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(ForumService.TAG, tag);
            try {
                String token = (String) args[1];

                HashMap<String, String> params = new HashMap<String, String>();
                // idtype is a single parameter whose value is a JSON array literal holding the two
                // kinds news and topic.
                String idtypes = "[\"news\",\"topic\"]";
                params.put("idtype", idtypes);

                String url = FAVORITES_URL;

                MhsLog.info(TAG, "请求服务器url:" + url);
                HttpResponse2 response = ApiClient.post(url, params);
                MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));

                // An empty 200 body is routed to CREATED with a null list. Gson would return null
                // for it, and the loop below would then fail on size().
                if (response != null && response.statusCode == ResultCode.OK && !"".equals(new String(response.body))) {
                    String jsonStr = new String(response.body);

                    Gson gson = new Gson();
                    List<PostInfo> favorites = new ArrayList<PostInfo>();
                    List<ThreadSummary> threadSummaries = new ArrayList<ThreadSummary>();
                    Type favoritesList = new FavoritesTypeToken(this).getType();
                    // The body must be a top-level JSON array of ThreadSummary; FavoritesTypeToken
                    // supplies ArrayList<ThreadSummary> as the target type.
                    threadSummaries = gson.fromJson(jsonStr, favoritesList);

                    // Copies each ThreadSummary into the PostInfo type FavoritesListener expects:
                    // id to fid, uid to authorid, description to message, dateline unchanged,
                    // title to subject, idtype to invisible and favid to favId.
                    for (int i = 0; i < threadSummaries.size(); i++) {
                        ThreadSummary summary = new ThreadSummary();
                        summary = threadSummaries.get(i);

                        PostInfo postInfo = new PostInfo();
                        postInfo.setFid(summary.getId());
                        postInfo.setAuthorid(summary.getUid());
                        postInfo.setMessage(summary.getDescription());
                        postInfo.setDateline(summary.getDateline());
                        postInfo.setSubject(summary.getTitle());
                        postInfo.setInvisible(summary.getIdtype());
                        postInfo.setFavId(summary.getFavid());
                        favorites.add(postInfo);
                    }
                    // The list keeps the order of the reply array. An empty array gives OK with an
                    // empty list.
                    return new CallbackTask(FavoritesListener.class, args[0], ResultCode.OK, favorites);
                }
                else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    return new CallbackTask(FavoritesListener.class, args[0], ResultCode.CREATED, null);
                }
            }
            catch (Exception e) {
                MhsLog.error(TAG, "服务器错误" + e);
                return new CallbackTask(FavoritesListener.class, args[0], ResultCode.SERVER_ERROR, null);
            }
        }
    }

    // 查询是否收藏
    public void requestFavoriteInfo(int tid, int currentPage, FavoriteInfoListener listener) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // Arguments are packed as listener, tid, currentPage; only tid is placed in the request
        // parameters.
        execute(new FavoriteInfoTask(listener, Integer.valueOf(tid), Integer.valueOf(currentPage)));
    }

    private static String FAVORITE_INFO_URL = "http://api.healthapp.example:80/1/forum/thread/already_favorite/info";

    public static interface FavoriteInfoListener {
        public void onResult(Integer code, int status);
    }

    public static class FavoriteInfoTask extends DataWorker {
        private String tag = getClass().getName();

        public FavoriteInfoTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(ForumService.TAG, tag);
            try {
                int tid = (Integer) args[1];
                int currentPage = (Integer) args[2];

                HashMap<String, String> params = new HashMap<String, String>();
                String url = FAVORITE_INFO_URL;
                params.put("id", tid + "");
                // idtype and name are fixed to tid and doctor_community, so only the id varies
                // from call to call.
                params.put("idtype", "tid");
                params.put("name", "doctor_community");

                MhsLog.info(ForumService.TAG, "请求服务器url:" + url + ",id=" + tid);
                HttpResponse2 response = ApiClient.post(url, params);
                MhsLog.info(ForumService.TAG, "服务器返回数据:" + new String(response.body));

                // A 200 reply with an empty body is treated like a failure and yields CREATED with
                // -1.
                if (response != null && response.statusCode == ResultCode.OK && !"".equals(new String(response.body))) {
                    String jsonStr = new String(response.body);

                    org.json.JSONObject jsonObj = new org.json.JSONObject(jsonStr);
                    int favid = jsonObj.has("favid") ? jsonObj.getInt("favid") : 0;
                    // status falls back to favid, which falls back to 0. For example,
                    // {"status":1,"favid":12} gives 1, {"favid":12} gives 12 and {} gives 0.
                    int status = jsonObj.has("status") ? jsonObj.getInt("status") : favid;
                    return new CallbackTask(FavoriteInfoListener.class, args[0], ResultCode.OK, status);
                }
                else {
                    MhsLog.info(ForumService.TAG, "服务器返回数据为空");
                    // -1 marks that no answer was parsed, both here and on exception, which keeps
                    // it apart from the 0 that a reply with neither member yields.
                    return new CallbackTask(FavoriteInfoListener.class, args[0], ResultCode.CREATED, -1);
                }
            }
            catch (Exception e) {
                MhsLog.error(ForumService.TAG, "服务器错误" + e);
                return new CallbackTask(FavoriteInfoListener.class, args[0], ResultCode.SERVER_ERROR, -1);
            }
        }
    }

    // 获取用户的评论
    public void requestUserComments(int pageNum, int pageSize, UserCommentsListener listener) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // Arguments are packed as listener, pageNum, pageSize.
        execute(new UserCommentsTask(listener, Integer.valueOf(pageNum), Integer.valueOf(pageSize)));
    }

    private static String USER_COMMENTS_URL = "http://api.healthapp.example:80/1/news/comment/user";

    /**
     * The list is null on every path except OK.
     */
    public static interface UserCommentsListener {
        public void onResult(Integer code, List<NewsDetail> list);
    }

    public static class UserCommentsTask extends DataWorker {
        private String tag = getClass().getName();

        public UserCommentsTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(ForumService.TAG, tag);
            try {

                int pageNum = (Integer) args[1];
                int pageSize = (Integer) args[2];

                HashMap<String, String> params = new HashMap<String, String>();
                String url = USER_COMMENTS_URL;
                params.put("pageNum", pageNum + "");
                params.put("pageSize", pageSize + "");

                MhsLog.info(ForumService.TAG, "请求服务器url:" + url + ",token=");
                HttpResponse2 response = ApiClient.post(url, params);
                MhsLog.info(ForumService.TAG, "服务器返回数据:" + new String(response.body));

                if (response != null && response.statusCode == ResultCode.OK && !"".equals(new String(response.body))) {
                    String jsonStr = new String(response.body);

                    org.json.JSONObject jsonObj = new org.json.JSONObject(jsonStr);
                    // The list is read from the data member when present; otherwise the whole body
                    // is handed to Gson. Either way the body must be a JSON object, because the
                    // JSONObject constructor throws on anything else and that path reports
                    // SERVER_ERROR.
                    String data = jsonObj.has("data") ? jsonObj.getString("data") : jsonStr;

                    Gson gson = new Gson();
                    List<NewsDetail> comments = new ArrayList<NewsDetail>();
                    Type commentsList = new UserCommentsTypeToken(this).getType();
                    // UserCommentsTypeToken supplies ArrayList<NewsDetail> as the target type.
                    comments = gson.fromJson(data, commentsList);

                    return new CallbackTask(UserCommentsListener.class, args[0], ResultCode.OK, comments);
                }
                else {
                    MhsLog.info(ForumService.TAG, "服务器返回数据为空");
                    return new CallbackTask(UserCommentsListener.class, args[0], ResultCode.CREATED, null);
                }
            }
            catch (Exception e) {
                MhsLog.error(ForumService.TAG, "服务器错误" + e);
                return new CallbackTask(UserCommentsListener.class, args[0], ResultCode.SERVER_ERROR, null);
            }
        }
    }

    // 获取用户回复过的帖子列表
    public void requestMyReplies(String token, int pageNum, int pageSize, MyReplyListener listener) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // Arguments are packed as listener, token, pageNum, pageSize.
        execute(new MyReplyTask(listener, token, Integer.valueOf(pageNum), Integer.valueOf(pageSize)));
    }

    private static String MY_REPLY_URL = "http://api.healthapp.example:80/3/forum/thread/my_reply";

    public static interface MyReplyListener {
        public void onResult(Integer code, List<PostDetail> list);
    }

    public static class MyReplyTask extends DataWorker {

        private String tag = getClass().getName();

        public MyReplyTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(ForumService.TAG, tag);
            try {
                String token = (String) args[1];
                int pageNum = (Integer) args[2];
                int pageSize = (Integer) args[3];

                HashMap<String, String> params = new HashMap<String, String>();

                // The token argument is sent as the name parameter, and pageNum is sent as
                // currentPage.
                params.put("name", token);
                params.put("currentPage", pageNum + "");
                params.put("pageSize", pageSize + "");
                MhsLog.info(TAG, "请求服务器url:" + MY_REPLY_URL);
                HttpResponse2 response = ApiClient.post(MY_REPLY_URL, params);

                MhsLog.info(TAG, "服务器返回数据:" + new String(response.body));

                // As in the other list workers, a 200 reply with an empty body falls to CREATED
                // with a null list.
                if (response != null && response.statusCode == ResultCode.OK && !"".equals(new String(response.body))) {
                    String jsonStr = new String(response.body);
                    org.json.JSONObject jsonObj = new org.json.JSONObject(jsonStr);
                    // Uses the same rule as the user comments worker: the data member if present,
                    // otherwise the whole body, which must still parse as a JSON object.
                    String data = jsonObj.has("data") ? jsonObj.getString("data") : jsonStr;

                    Gson gson = new Gson();
                    List<PostDetail> replies = new ArrayList<PostDetail>();
                    Type replyList = new ReplyListTypeToken(this).getType();
                    // Parsing goes through the ReplyListTypeToken subclass built from this task.
                    replies = gson.fromJson(data, replyList);

                    return new CallbackTask(MyReplyListener.class, args[0], ResultCode.OK, replies);
                }
                else {
                    MhsLog.info(TAG, "服务器返回数据为空");
                    return new CallbackTask(MyReplyListener.class, args[0], ResultCode.CREATED, null);
                }
            }
            catch (Exception e) {
                MhsLog.error(TAG, "服务器错误" + e);
                return new CallbackTask(MyReplyListener.class, args[0], ResultCode.SERVER_ERROR, null);
            }
        }
    }

    // 查询点赞状态
    public void requestSupportStatus(long newsId, SupportStatusListener listener) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // The boxed newsId is the only argument after the listener.
        execute(new SupportStatusTask(listener, Long.valueOf(newsId)));
    }

    private static String SUPPORT_STATUS_URL = "http://api.healthapp.example:80/1/news/support/status";

    public static interface SupportStatusListener {
        public void onResult(Integer code, int result);
    }

    /**
     * Inner class that reads args as listener, newsId, with the cast outside the try.
     */
    public class SupportStatusTask extends DataWorker {
        private String tag = getClass().getName();

        public SupportStatusTask(Object... objs) {
            super(objs);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(ForumService.TAG, tag);
            Long newsId = (Long) args[1];
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("newsId", newsId + "");

                String url = SUPPORT_STATUS_URL;
                HttpResponse2 response = ApiClient.post(url, params);
                if (response != null && response.statusCode == ResultCode.OK) {
                    String jsonStr = new String(response.body);

                    org.json.JSONObject jsonObj = new org.json.JSONObject(jsonStr);

                    // A 200 reply without a status member counts as 1, while failures pass 0. For
                    // example, {} gives OK with 1, and a 500 reply gives CREATED with 0.
                    int status = jsonObj.has("status") ? jsonObj.getInt("status") : 1;
                    return new CallbackTask(SupportStatusListener.class, args[0], ResultCode.OK, status);
                }
                MhsLog.error(ForumService.TAG, tag + " login [" + response.statusCode + "] " + new String(response.body));
            }
            catch (Exception e) {
                // An exception, such as a body that is not a JSON object or has a non-numeric
                // status, yields NOT_FOUND with 0.
                return new CallbackTask(SupportStatusListener.class, args[0], ResultCode.NOT_FOUND, 0);
            }

            return new CallbackTask(SupportStatusListener.class, args[0], ResultCode.CREATED, 0);
        }
    }
}
