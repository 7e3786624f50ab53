/*
 * Sends forum, zone cure, doctor and drug requests in the background and reports their results
 * through callbacks. Each public method logs a method name taken from the current stack. It then
 * builds a ForumApi task with the callback first and the request values after, and hands that task
 * to DataExecutor.execute. Results reach the caller only through the callback interfaces declared
 * here, and each public method takes its own interface, whose onResult payload matches the task.
 * Several interfaces extend a second interface that has the same signature, so one implementation
 * is also accepted as the other type. ReportCallback and ImageUploadCallback instead use a default
 * method to route a list-typed result into their JSONObject method.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneComment;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;
import com.ralsadex.mhs.phone.http.bean.h.ForumInfo;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;
import com.ralsadex.mhs.phone.http.bean.model.DoctorInfo;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述:
 * <p/>
 * 健康论坛
 *
 */
public class HealthForumService extends DataExecutor {

    /**
     * Position in Thread.getStackTrace() whose method name every request method logs. Which frame
     * sits at that position depends on how the runtime lays out the stack, so the logged name is
     * not necessarily the request method's own. A stack with fewer than five frames would throw
     * ArrayIndexOutOfBoundsException before the task is queued.
     */
    private static int stackIndex = 4;

    private Context context;
    private String logTag = "HealthForumService";

    /**
     * Redeclares PlateListCallback's method with the identical signature, so an implementation of
     * this interface is also a PlateListCallback, the type documented for PlateByNameTask.
     */
    public interface TopicListCallback extends PlateListCallback {
        void onResult(Integer code, List<ForumInfo> plates);
    }
    
    /**
     * Same signature as CureListCallback, so a ReplyCallback can be passed wherever CureListTask
     * expects that type.
     */
    public interface ReplyCallback extends CureListCallback {
        void onResult(Integer code, List<ZoneTopic> threads);
    }

    public interface ItemCallback {
        void onResult(Integer code, ZoneTopic thread);
    }

    public interface SearchCallback {
        void onResult(Integer code, List<ZoneTopic> threads);
    }

    /**
     * Identical method to CureFavoriteCallback, so a SubmitCallback also satisfies the type
     * documented for CureFavoriteTask.
     */
    public interface SubmitCallback extends CureFavoriteCallback {
        void onResult(Integer code, JSONObject obj);
    }

    /**
     * Identical method to DoctorListCallback, so the ZoneComment list from CureEvaluationsTask
     * reaches this one implementation.
     */
    public interface UserInfoCallback extends DoctorListCallback {
        void onResult(Integer code, List<ZoneComment> comments);
    }

    public interface FileUploadCallback {
        void onResult(Integer code, JSONObject obj);
    }

    public interface MessageSendCallback {
        void onResult(Integer code, JSONObject obj);
    }

    public interface PageCallback {
        void onResult(Integer code, List<PostInfo> posts);
    }

    public interface DetailCallback {
        void onResult(Integer code, List<DoctorInfo> doctors);
    }

    /**
     * Shares its only method with DoctorSearchCallback, and ReportCallback builds on it, so a
     * ReportCallback is also a FavoriteCallback and a DoctorSearchCallback.
     */
    public interface FavoriteCallback extends DoctorSearchCallback {
        void onResult(Integer code, List<DoctorInfo> doctors);
    }

    public interface NoticeCallback {
        void onResult(Integer code, List<DrugDetail> drugs);
    }

    public interface MessageCallback {
        void onResult(Integer code, List<DrugDetail> drugs);
    }

    public interface RecentTopicCallback {
        void onResult(Integer code, List<PostInfo> posts);
    }

    public interface RankingCallback {
        void onResult(Integer code, List<ReplyInfo> replies, int position);
    }

    public interface CategoryCallback {
        void onResult(Integer code, List<ThreadSummary> threads);
    }

    /**
     * Implementers write only the JSONObject overload. A result delivered through the inherited
     * list overload arrives there with obj set to null, so the code survives but the list is
     * discarded.
     */
    public interface ReportCallback extends FavoriteCallback {
        void onResult(Integer code, JSONObject obj);

        /** The thread favourite request (ForumApi.FavoriteThreadTask) answers through FavoriteCallback. */
        default void onResult(Integer code, List<DoctorInfo> doctors) {
            // The cast selects the JSONObject overload. A bare null would match both
            // onResult(Integer, JSONObject) and onResult(Integer, List), and the call would not
            // compile.
            onResult(code, (JSONObject) null);
        }
    }

    public interface TokenCallback {
        void onResult(Integer code, JSONObject obj);
    }

    /**
     * Implementers write only the JSONObject overload. A ZoneTopic list delivered through
     * ReplyCallback's method is turned into a call with a null object.
     */
    public interface ImageUploadCallback extends ReplyCallback {
        void onResult(Integer code, JSONObject obj);

        /** The thread reply request (ForumApi.ReplyThreadTask) answers through ReplyCallback. */
        default void onResult(Integer code, List<ZoneTopic> threads) {
            // The cast resolves the overload in the same way as in ReportCallback: without it,
            // null fits both the List and the JSONObject parameter.
            onResult(code, (JSONObject) null);
        }
    }

    public interface UploadCallback {
        void onResult(Integer code, JSONObject obj);
    }

    public interface StatusCallback {
        void onResult(Integer code, int favoriteStatus);
    }

    /**
     * Same single-argument method as PlateViewsCallback, which is what lets addPlatePageView pass
     * a DeleteCallback to PlateViewsTask.
     */
    public interface DeleteCallback extends PlateViewsCallback {
        void onResult(Integer code);
    }

    public HealthForumService(Context context) {
        this.context = context;
    }

    /**
     * Queues a PlateByNameTask for plates matching name; the ForumInfo list comes back through
     * callback.
     */
    public void fetchPlatesByName(String name, final TopicListCallback callback) {
        // The three logging lines record the frame at stackIndex, and every request method in this
        // class repeats them before queuing its task.
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.PlateByNameTask(callback, name));
    }

    /**
     * Queues CureListTask with plateId and the paging values unchanged; callback receives the page
     * as a ZoneTopic list.
     */
    public void fetchZoneCures(int plateId, int pageNum, int pageSize, final ReplyCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.CureListTask(callback, plateId, pageNum, pageSize));
    }

    /**
     * Queues a single-item lookup by plateId and id, with visitType passed through; callback
     * receives one ZoneTopic rather than a list.
     */
    public void fetchZoneCure(int plateId, long id, int visitType, final ItemCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.CureByIdTask(callback, plateId, id, visitType));
    }

    /**
     * Same paging as fetchZoneCures plus name as the search term; the matching topics arrive
     * through SearchCallback.
     */
    public void searchZoneCures(int plateId, String name, int pageNum, int pageSize, final SearchCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.CureSearchTask(callback, plateId, name, pageNum, pageSize));
    }

    /**
     * Queues CureFavoriteTask with accessToken, plateId, zoneCureId and userId; the reply reaches
     * callback as a JSONObject.
     */
    public void favoriteZoneCure(String accessToken, int plateId, long zoneCureId, long userId, final SubmitCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.CureFavoriteTask(callback, accessToken, plateId, zoneCureId, userId));
    }

    /**
     * Queues CureEvaluationsTask for plateId with the given page; callback receives ZoneComment
     * entries.
     */
    public void fetchZoneDoctors(long plateId, int pageNum, int pageSize, final UserInfoCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.CureEvaluationsTask(callback, plateId, pageNum, pageSize));
    }

    /**
     * Passes the names and files arrays as given, together with help and evaluate, to
     * EvaluateCureTask; the reply arrives as a JSONObject.
     */
    public void evaluateZoneCure(String[] names, File[] files, int plateId, long zoneCureId, long userId,
                            int help, String evaluate, final FileUploadCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.EvaluateCureTask(callback, names, files, plateId, zoneCureId, userId,
                help, evaluate));
    }

    /**
     * Queues SupportTask with tid, pid and type; the JSONObject reply goes to callback.
     */
    public void support(String accessToken, String tid, final String pid, int type, final MessageSendCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.SupportTask(callback, accessToken, tid, pid, type));
    }

    /**
     * Queues ThreadListTask for forum fid and type; currentPage and pageSize select the page of
     * PostInfo returned.
     */
    public void fetchThreads(String fid, int type, int currentPage, int pageSize,
                          final PageCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.ThreadListTask(callback, fid, type, currentPage, pageSize));
    }

    /**
     * Queues DoctorsByPlateTask with zoneCureId as its first request value; callback receives a
     * DoctorInfo list.
     */
    public void fetchZoneCureEvaluations(final int zoneCureId, final int pageNum, final int pageSize, final DetailCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.DoctorsByPlateTask(callback, zoneCureId, pageNum, pageSize));
    }

    /**
     * Queues DoctorsByNameTask, a name search within plateId; paged DoctorInfo results go to
     * FavoriteCallback.
     */
    public void searchZoneDoctors(int plateId, String name, int pageNum, int pageSize,
                               final FavoriteCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.DoctorsByNameTask(callback, plateId, name, pageNum, pageSize));
    }

    /**
     * Queues PlateDrugsTask for plateId with the given page; callback receives DrugDetail entries.
     */
    public void fetchPlateDrugs(final int plateId, int pageNum, int pageSize, final NoticeCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.PlateDrugsTask(callback, plateId, pageNum, pageSize));
    }

    /**
     * Like fetchPlateDrugs, but name is added so DrugsByNameTask filters the drugs.
     */
    public void searchPlateDrugs(int plateId, String name, int pageNum, int pageSize, final MessageCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.DrugsByNameTask(callback, plateId, name, pageNum, pageSize));
    }

    /**
     * keyName comes before plateId here and in SearchThreadsTask, unlike the other search methods,
     * which put the plate first.
     */
    public void searchThreads(final String keyName, final int plateId, int currentPage, int pageSize, final RecentTopicCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.SearchThreadsTask(callback, keyName, plateId, currentPage, pageSize));
    }

    /**
     * Queues ThreadPostsTask with tid and uid; RankingCallback receives an extra int alongside the
     * ReplyInfo list.
     */
    public void fetchThreadPosts(int tid, int uid, int currentPage, int pageSize, final RankingCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.ThreadPostsTask(callback, tid, uid, currentPage, pageSize));
    }

    /**
     * Queues MyFavoriteThreadsTask with only the token; callback receives a ThreadSummary list.
     */
    public void fetchFavoriteThreads(String token, final CategoryCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.MyFavoriteThreadsTask(callback, token));
    }

    /**
     * Queues FavoriteThreadTask with tid, idType and title; unlike favoriteZoneCure, it passes no
     * access token.
     */
    public void favoriteThread(int tid, String idType, String title, final ReportCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.FavoriteThreadTask(callback, tid, idType, title));
    }

    /**
     * Queues DeleteThreadTask with accessToken and favId; the JSONObject reply goes to
     * TokenCallback.
     */
    public void deleteFavorite(String accessToken, String favId, final TokenCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.DeleteThreadTask(callback, accessToken, favId));
    }

    /**
     * Hands the arrays, tid, plateId, message, replyPosition and replyAuthor to ReplyThreadTask.
     * Because ImageUploadCallback bridges list results, the caller may see obj as null.
     */
    public void replyThread(String[] names, File[] files, int tid, int plateId, String message,
                             int replyPosition, String replyAuthor, final ImageUploadCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.ReplyThreadTask(callback, names,
                files, tid, plateId, message, replyPosition, replyAuthor));

    }

    /**
     * Queues ReleaseThreadTask with the arrays, plateId, subject and message; the reply arrives as
     * a JSONObject.
     */
    public void releaseThread(String[] names, File[] files, int plateId,
                                 String subject, String message, final UploadCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.ReleaseThreadTask(callback, names,
                files, plateId, subject, message));
    }

    /**
     * Queues FavoriteStatusTask for id and favType; StatusCallback receives an int status instead
     * of an object payload.
     */
    public void fetchFavoriteStatus(String accessToken, long id, int favType, final StatusCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.FavoriteStatusTask(callback, accessToken, id,
                favType));
    }

    /**
     * Queues PlateViewsTask for plateId; the DeleteCallback is told only the result code.
     */
    public void addPlatePageView(int plateId, final DeleteCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.PlateViewsTask(callback, plateId));
    }

    /** The plate page-views request (ForumApi.PlateViewsTask): only a result code. */
    public interface PlateViewsCallback {
        void onResult(Integer code);
    }

    /** The zone cure favourite request (ForumApi.CureFavoriteTask). */
    public interface CureFavoriteCallback {
        void onResult(Integer code, JSONObject obj);
    }

    /** The zone cure evaluations request (ForumApi.CureEvaluationsTask). */
    public interface DoctorListCallback {
        void onResult(Integer code, List<ZoneComment> comments);
    }

    /** The zone cure list request (ForumApi.CureListTask). */
    public interface CureListCallback {
        void onResult(Integer code, List<ZoneTopic> threads);
    }

    /** The plate by name request (ForumApi.PlateByNameTask). */
    public interface PlateListCallback {
        void onResult(Integer code, List<ForumInfo> plates);
    }

    /** The zone doctor by name request (ForumApi.DoctorsByNameTask). */
    public interface DoctorSearchCallback {
        void onResult(Integer code, List<DoctorInfo> doctors);
    }
}
