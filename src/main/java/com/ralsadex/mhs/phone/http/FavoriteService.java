/*
 * Starts favorite list and delete requests for news, doctors, drugs and zone topics. Each public
 * method logs a method name taken from the current stack trace. It then wraps its arguments and
 * listener in the matching FavoriteService2 worker and hands that worker to the inherited execute.
 * Results come back through the nested callback interfaces as a response code plus either a parsed
 * list or a JSON body.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;
import com.ralsadex.mhs.phone.http.bean.model.DoctorInfo;
import com.ralsadex.mhs.phone.http.bean.article.Article;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

public class FavoriteService extends DataExecutor
{
    private String tag = "FavoriteService";
    private Context context;
    /**
     * Index into Thread.getStackTrace() shared by all eight request methods. The frame it names
     * depends on how many runtime frames the array starts with, so changing it changes what every
     * log line reports.
     */
    private static int stackDepth = 3;

    public FavoriteService(Context context)
    {
        this.context = context;
    }

    public void getNewsFavorites(String uid, NewsFavoritesCallback listener)
    {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteService2.NewsFavoritesWorker task = new FavoriteService2.NewsFavoritesWorker(listener, uid);
        execute(task);
    }

    public void deleteNewsFavorites(String uid, String objects, NewsFavoritesDeleteCallback listener)
    {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // News deletions pass the items as one String, while doctor and zone-topic deletions take
        // a long[] of ids and drug deletion takes a single id.
        FavoriteService2.NewsBatchDeleteWorker model = new FavoriteService2.NewsBatchDeleteWorker(listener, uid, objects);
        execute(model);
    }

    public void getDoctorFavorites(String userId, DoctorFavoritesCallback listener)
    {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteService2.DoctorFavoritesWorker worker = new FavoriteService2.DoctorFavoritesWorker(listener, userId);
        execute(worker);
    }

    public void deleteDoctorFavorites(String authToken, long[] ids, final DoctorFavoritesDeleteCallback listener)
    {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // Doctor deletion is keyed by authToken rather than by a user id.
        FavoriteService2.DoctorBatchDeleteWorker worker = new FavoriteService2.DoctorBatchDeleteWorker(listener, authToken, ids);
        execute(worker);
    }

    public void getDrugFavorites(String userId, DrugFavoritesCallback listener)
    {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteService2.DrugFavoritesWorker worker = new FavoriteService2.DrugFavoritesWorker(listener, userId);
        execute(worker);
    }

    public void deleteDrugFavorite(String uid, long itemId, DrugFavoriteDeleteCallback listener)
    {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteService2.DrugFavoriteDeleteWorker model = new FavoriteService2.DrugFavoriteDeleteWorker(listener, uid, itemId);
        execute(model);
    }

    public void getZoneCureFavorites(String userId, ZoneCureFavoritesCallback listener)
    {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        FavoriteService2.ZoneCureFavoritesWorker model = new FavoriteService2.ZoneCureFavoritesWorker(listener, userId);
        execute(model);
    }

    public void deleteZoneCureFavorites(String userId, long[] ids, ZoneCureFavoritesDeleteCallback listener)
    {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        // The ids array is handed to the worker as given and is not copied here.
        FavoriteService2.ZoneCureBatchDeleteWorker model = new FavoriteService2.ZoneCureBatchDeleteWorker(listener, userId,
                ids);
        execute(model);
    }

    // 只返回结果码的回调函数接口
    public interface DrugFavoriteDeleteCallback
    {
        /**
         * Drug deletion reports only a response code, with no JSON body, unlike the other delete
         * callbacks.
         */
        void onResult(Integer respCode);
    }

    // 请求数据的回调函数接口
    public interface NewsFavoritesDeleteCallback
    {
        /**
         * NewsFavoritesDeleteCallback, ZoneCureFavoritesDeleteCallback and
         * DoctorFavoritesDeleteCallback share one signature but are distinct types, so a listener
         * of one cannot be passed where another is expected.
         */
        void onResult(Integer respCode, JSONObject jsonbody);
    }

    // 请求数据的回调函数接口
    public interface ZoneCureFavoritesDeleteCallback
    {
        void onResult(Integer respCode, JSONObject jsonbody);
    }

    public interface DoctorFavoritesDeleteCallback
    {
        void onResult(Integer respCode, JSONObject jsonbody);
    }

    public interface NewsFavoritesCallback
    {
        /**
         * Each list callback pairs the response code with the parsed items of one favorite kind.
         */
        void onResult(Integer respCode, List<Article> articleList);
    }

    public interface DoctorFavoritesCallback
    {
        void onResult(Integer respCode, List<DoctorInfo> list);
    }

    public interface DrugFavoritesCallback
    {
        void onResult(Integer respCode, List<DrugDetail> list);
    }

    public interface ZoneCureFavoritesCallback
    {
        void onResult(Integer respCode, List<ZoneTopic> list);
    }

}
