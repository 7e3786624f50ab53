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

    private static int stackIndex = 4;

    private Context context;
    private String logTag = "HealthForumService";

    public interface TopicListCallback extends PlateListCallback {
        void onResult(Integer code, List<ForumInfo> plates);
    }
    
    public interface ReplyCallback extends CureListCallback {
        void onResult(Integer code, List<ZoneTopic> threads);
    }

    public interface ItemCallback {
        void onResult(Integer code, ZoneTopic thread);
    }

    public interface SearchCallback {
        void onResult(Integer code, List<ZoneTopic> threads);
    }

    public interface SubmitCallback extends CureFavoriteCallback {
        void onResult(Integer code, JSONObject obj);
    }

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

    public interface ReportCallback extends FavoriteCallback {
        void onResult(Integer code, JSONObject obj);

        /** The thread favourite request (ForumApi.FavoriteThreadTask) answers through FavoriteCallback. */
        default void onResult(Integer code, List<DoctorInfo> doctors) {
            onResult(code, (JSONObject) null);
        }
    }

    public interface TokenCallback {
        void onResult(Integer code, JSONObject obj);
    }

    public interface ImageUploadCallback extends ReplyCallback {
        void onResult(Integer code, JSONObject obj);

        /** The thread reply request (ForumApi.ReplyThreadTask) answers through ReplyCallback. */
        default void onResult(Integer code, List<ZoneTopic> threads) {
            onResult(code, (JSONObject) null);
        }
    }

    public interface UploadCallback {
        void onResult(Integer code, JSONObject obj);
    }

    public interface StatusCallback {
        void onResult(Integer code, int favoriteStatus);
    }

    public interface DeleteCallback extends PlateViewsCallback {
        void onResult(Integer code);
    }

    public HealthForumService(Context context) {
        this.context = context;
    }

    public void fetchTopicList(String plate, final TopicListCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.PlateByNameTask(callback, plate));
    }

    public void fetchReplies(int tid, int page, int rows, final ReplyCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.CureListTask(callback, tid, page, rows));
    }

    public void fetchSingleItem(int tid, long pid, int page, final ItemCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.CureByIdTask(callback, tid, pid, page));
    }

    public void searchPosts(int type, String param, int cPage, int size, final SearchCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.CureSearchTask(callback, type, param, cPage, size));
    }

    public void submitPost(String param, int type, long docId, long pid, final SubmitCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.CureFavoriteTask(callback, param, type, docId, pid));
    }

    public void fetchUserInfo(long docId, int page, int rows, final UserInfoCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.CureEvaluationsTask(callback, docId, page, rows));
    }

    public void uploadFiles(String[] names, File[] files, int type, long docId, long pid,
                            int cTid, String param3, final FileUploadCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.EvaluateCureTask(callback, names, files, type, docId, pid,
                cTid, param3));
    }

    public void sendMessage(String title, String param2, final String param3, int type, final MessageSendCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.SupportTask(callback, title, param2, param3, type));
    }

    public void fetchPage(String param1, int currentPage, int countPerPage, int type,
                          final PageCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.ThreadListTask(callback, param1, currentPage, countPerPage, type));
    }

    public void fetchDetails(final int title, final int docId, final int pid, final DetailCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.DoctorsByPlateTask(callback, title, docId, pid));
    }

    public void fetchFavorites(int type, String param, int uid, int pid,
                               final FavoriteCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.DoctorsByNameTask(callback, type, param, uid, pid));
    }

    public void fetchCategories(final int size, int currentPage, int countPerPage, final NoticeCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.PlateDrugsTask(callback, size, currentPage, countPerPage));
    }

    public void fetchNotices(int type, String param, int pid, int title, final MessageCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.DrugsByNameTask(callback, type, param, pid, title));
    }

    public void fetchMessages(final String title, final int currentPage, int countPerPage, int type, final RecentTopicCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.SearchThreadsTask(callback, title, currentPage, countPerPage, type));
    }

    public void fetchRankings(int countPerPage, int currentPage, int size, int uid, final RankingCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.ThreadPostsTask(callback, countPerPage, currentPage, size, uid));
    }

    public void fetchCategories(String token, final CategoryCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.MyFavoriteThreadsTask(callback, token));
    }

    public void reportContent(int actid, String token, String param2, final ReportCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.FavoriteThreadTask(callback, actid, token, param2));
    }

    public void requestToken(String token, String param2, final TokenCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.DeleteThreadTask(callback, token, param2));
    }

    public void uploadImages(String[] names, File[] files, int tid, int pid, String content,
                             int type, String token, final ImageUploadCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.ReplyThreadTask(callback, names,
                files, tid, pid, content, type, token));

    }

    public void uploadAttachment(String[] names, File[] files, int type,
                                 String title, String content, final UploadCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.ReleaseThreadTask(callback, names,
                files, type, title, content));
    }

    public void checkStatus(String title, long currentPage, int countPerPage, final StatusCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.FavoriteStatusTask(callback, title, currentPage,
                countPerPage));
    }

    public void deleteItem(int pid, final DeleteCallback callback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(logTag, stElements[stackIndex].getMethodName());

        execute(new ForumApi.PlateViewsTask(callback, pid));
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
