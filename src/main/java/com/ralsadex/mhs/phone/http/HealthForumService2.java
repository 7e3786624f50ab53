/*
 * Wraps each forum, zone-cure, doctor and drug request in a HealthForumWorkers worker and hands it
 * to the inherited DataExecutor.execute. The caller's callback is the worker's first argument and
 * the request values follow in order. Before building the worker, each public method logs the
 * method name read from the current thread's stack trace at index stackDepth. The callback
 * interfaces are layered: some request-specific ones extend a base named for the worker, and a few
 * add default methods that route one onResult overload into another, so a single implementation
 * serves more than one request.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneComment;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;

import java.util.List;

import org.json.JSONObject;

public class HealthForumService2 extends DataExecutor {
	private String logTag = "HealthForumService";
	// stack frame index of the public caller, whose method name is logged
	private static int stackDepth = 4;
	
	private Context context;

	public HealthForumService2(Context context) {
		this.context = context;
	}

	public void fetchZoneCures(int plateId, int pageNum, int pageSize, int type, ZoneCureListCallback callback) {
		// The logged name depends on how deep the call stack is when this runs, so calling through
		// an extra wrapper shifts which frame is named.
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// type is forwarded after the paging values; the list arrives through
		// ZoneCureListCallback.
		execute(new HealthForumWorkers.ZoneCureListWorker(callback, plateId, pageNum, pageSize, type));
	}

	/**
	 * Redeclares the parent's onResult with the same signature, so it still has one abstract
	 * method and can be written as a lambda.
	 */
	public interface ZoneCureListCallback extends ZoneTopicListCallback {
		void onResult(Integer code, List<ZoneTopic> topics);
	}
	
	/**
	 * plateId is an int and id a long, so a long plate ID must be narrowed by the caller.
	 */
	public void fetchZoneCure(int plateId, long id, int visitType, ZoneCureCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneCureDetailWorker(callback, plateId, id, visitType));
	}

	/**
	 * ThreadReplyCallback extends this type, so a reply handler is also accepted wherever a
	 * ZoneCureCallback or ZoneTopicDetailCallback is expected.
	 */
	public interface ZoneCureCallback extends ZoneTopicDetailCallback {
		void onResult(Integer code, ZoneTopic post);
	}

	public void searchZoneCures(int plateId, String name, int pageNum, int pageSize,
			ZoneCureSearchCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// The search name sits between plateId and the paging values, in the same order the worker
		// constructor takes them.
		execute(new HealthForumWorkers.ZoneCureSearchWorker(callback, plateId, name, pageNum, pageSize));
	}

	public interface ZoneCureSearchCallback extends ZoneTopicCallback {
		void onResult(Integer code, List<ZoneTopic> posts);
	}

	public void favoriteZoneCure(String accessToken, int plateId, long zoneCureId, long userId, ZoneCureFavoriteCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneCureFavoriteWorker(callback, accessToken, plateId, zoneCureId, userId));
	}

	/**
	 * Because this extends RemoveFavoriteCallback, the same handler object can also be passed to
	 * deleteFavorite.
	 */
	public interface ZoneCureFavoriteCallback extends RemoveFavoriteCallback {
		void onResult(Integer code, JSONObject result);
	}
	
	/**
	 * Here the first value, zoneCureId, is a long and the second an int, the reverse of fetchZoneCure.
	 */
	public void fetchZoneCureEvaluations(long zoneCureId, int pageNum, int pageSize, ZoneCureEvaluationsCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// The worker gets only the cure ID and paging: no token, user or plate ID.
		execute(new HealthForumWorkers.ZoneCureThreadsWorker(callback, zoneCureId, pageNum, pageSize));
	}

	public interface ZoneCureEvaluationsCallback {
		void onResult(Integer code, List<ZoneComment> replies);
	}

	public void evaluateZoneCure(String accessToken, int plateId, long zoneCureId, long userId,
			int help, String evaluate, ZoneCureEvaluateCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// help and evaluate follow userId in the same order the worker constructor takes them;
		// neither is checked here.
		execute(new HealthForumWorkers.ZoneCureEvaluateWorker(callback, accessToken, plateId, zoneCureId, userId, help, evaluate));
	}

	public interface ZoneCureEvaluateCallback {
		void onResult(Integer code, JSONObject result);
	}
	
	/**
	 * tid and pid are strings here, while fetchThreadInfo and favoriteThread take tid as an int,
	 * so callers convert between the two forms.
	 */
	public void support(String accessToken, String tid, String pid, int flag, SupportRequestCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.SupportWorker(callback, accessToken, tid, pid, flag));
	}
	
	public interface SupportRequestCallback extends SupportCallback {
		void onResult(Integer code, JSONObject profile);
	}
	
	// health topic list
	public void fetchPlateThreads(String plateId, int listType, int currentPage, int pageSize, String token, String name,
			TopicFeedCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// plateId is a String here while the zone and drug methods take it as an int.
		execute(new HealthForumWorkers.PlateThreadsWorker(callback, plateId, listType, currentPage, pageSize, token, name));
	}

	/**
	 * Adds nothing to PlateThreadsCallback beyond redeclaring the same List<PostInfo> result, so
	 * it stays lambda-compatible.
	 */
	public interface TopicFeedCallback extends PlateThreadsCallback {
		void onResult(Integer code, List<PostInfo> topics);
	}
	
	// health doctor list by category
	public void fetchZoneDoctors(int plateId, int pageNum, int pageSize, ZoneDoctorListCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneDoctorByIdWorker(callback, plateId, pageNum, pageSize));
	}

	public interface ZoneDoctorListCallback {
		void onResult(Integer code, List<Doctor> channels);
	}

	// health doctor list by search
	public void searchZoneDoctors(int plateId, String name, int pageNum, int pageSize,
			ZoneDoctorSearchCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneDoctorByNameWorker(callback, plateId, name, pageNum, pageSize));
	}

	/**
	 * Identical in signature to ZoneDoctorListCallback but a separate type, so a handler for one
	 * request cannot be passed to the other unless it implements both.
	 */
	public interface ZoneDoctorSearchCallback {
		void onResult(Integer code, List<Doctor> channels);
	}

	// drug list
	public void fetchPlateDrugs(int plateId, int pageNum, int pageSize, PlateDrugListCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.PlateDrugsWorker(callback, plateId, pageNum, pageSize));
	}

	public interface PlateDrugListCallback {
		void onResult(Integer code, List<DrugDetail> drugDetails);
	}

	public void searchPlateDrugs(int plateId, String name, int pageNum, int pageSize,
			PlateDrugSearchCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.PlateDrugsByNameWorker(callback, plateId, name, pageNum, pageSize));
	}

	/**
	 * Same signature as PlateDrugListCallback but unrelated to it, so the two drug requests need
	 * distinct handler types.
	 */
	public interface PlateDrugSearchCallback {
		void onResult(Integer code, List<DrugDetail> drugDetails);
	}

	public void fetchPlateNumbers(List<ForumBoard> boards, String token, PlateNumbersCallback callback){
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// The boards list is passed to the worker by reference; this method neither reads nor
		// copies it.
		execute(new HealthForumWorkers.PlateThreadListWorker(callback, boards, token));
	}
			
	public interface PlateNumbersCallback {
		void onResult(Integer code, List<ForumBoard> topics);
	}

	public void requestFavoriteThreads(String name, int areaId, int routine, int subfaculty,
			String date, TopicDetailCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// Uses the longer MyFavoriteThreadsWorker constructor; getFavoriteThreads uses a name-only
		// one, and the two are told apart by argument list and callback type.
		execute(new HealthForumWorkers.MyFavoriteThreadsWorker(callback, name, areaId, routine, subfaculty, date));
	}

	public interface TopicDetailCallback {
		void onResult(Integer code, List<PostInfo> topics);
	}

	public void fetchThreadInfo(int tid, int uid, int currentPage, int pageSize,
			String accessToken, ThreadRepliesCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ThreadInfoWorker(callback, tid, uid, currentPage, pageSize, accessToken));
	}

	/**
	 * The only request here whose callback delivers two values: the reply list and the PostInfo of
	 * the thread itself.
	 */
	public interface ThreadRepliesCallback extends ThreadDetailCallback {
		void onResult(Integer code, List<ReplyInfo> replies, PostInfo thread);
	}
	
	public void searchThreadsByKey(String keyName, ThreadSummaryListCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ThreadSearchWorker(callback, keyName));
	}

	/**
	 * Both parents declare the same onResult(Integer, List<ThreadSummary>), so they merge into one
	 * abstract method, and this type is accepted by both searchThreadsByKey and
	 * getFavoriteThreads.
	 */
	public interface ThreadSummaryListCallback<T> extends ThreadInfoCallback<ThreadSummary>, ThreadListCallback<ThreadSummary> {
		void onResult(Integer code, List<ThreadSummary> threads);
	}

	/** The threads the user saved in the named forum (/1/forum/thread/my_favorite). */
	public void getFavoriteThreads(String name, ThreadSummaryListCallback<ThreadSummary> callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.MyFavoriteThreadsWorker(callback, name));
	}

	public void favoriteThread(String accessToken, int tid, String idType, String title, AddFavoriteCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// idType and title are strings passed unchanged after the int tid.
		execute(new HealthForumWorkers.ThreadFavoriteWorker(callback, accessToken, tid, idType, title));
	}

	public interface AddFavoriteCallback extends ThreadFavoriteCallback {
		void onResult(Integer code, JSONObject result);
	}

	public void deleteFavorite(String accessToken, String favId, RemoveFavoriteCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// favId is a String, unlike the numeric IDs the other requests take.
		execute(new HealthForumWorkers.FavoriteDeleteWorker(callback, accessToken, favId));
	}

	public interface RemoveFavoriteCallback extends FavoriteDeleteCallback {
		void onResult(Integer code, JSONObject result);
	}

	public void replyThread(String accessToken, int tid, int plateId, String message, ThreadReplyCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ThreadReplyWorker(callback, accessToken, tid, plateId, message));
	}

	/**
	 * Its one abstract method takes a JSONObject, and the ZoneTopic overload inherited through
	 * ZoneCureCallback gets a default, so a lambda can implement this type.
	 */
	public interface ThreadReplyCallback extends ZoneCureCallback {
		void onResult(Integer code, JSONObject result);

		/** The thread reply request (HealthForumWorkers.ThreadReplyWorker) answers through ZoneCureCallback. */
		default void onResult(Integer code, ZoneTopic post) {
			// The cast picks the JSONObject overload; a bare null would fit both overloads and not
			// compile, and without the cast the ZoneTopic overload would call itself.
			onResult(code, (JSONObject) null);
		}
	}
	
	public void releaseThread(String accessToken, int plateId, String subject, String message, FavoriteCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ThreadReleaseWorker(callback, accessToken, plateId, subject, message));
	}

	/**
	 * Declares two abstract onResult methods, so it cannot be a lambda; FavoriteStatusCallback
	 * supplies defaults for both.
	 */
	public interface FavoriteCallback extends ThreadReleaseCallback {
		void onResult(Integer code, JSONObject result);

		/** The favourite status request (HealthForumWorkers.FavoriteStatusWorker): the status read. */
		void onResult(Integer code, Integer status);
	}
	
	public void fetchFavoriteStatus(String accessToken, long id, int favType, FavoriteStatusCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// id is a long and favType an int, passed after the token in that order.
		execute(new HealthForumWorkers.FavoriteStatusWorker(callback, accessToken, id, favType));
	}
	
	public interface FavoriteStatusCallback extends FavoriteCallback {
		/**
		 * The int form is the one abstract method left, so an implementation of this type handles
		 * only the status count.
		 */
		void onResult(Integer code, int count);

		/** The favourite status request answers through FavoriteCallback with the status as count. */
		default void onResult(Integer code, Integer status) {
			// intValue() makes the call match onResult(Integer, int) without boxing; passing
			// status directly would select this same method and recurse. For example, status 3
			// becomes onResult(code, 3), and a null status throws NullPointerException here.
			onResult(code, status.intValue());
		}

		/** The status request never answers with a JSONObject. */
		default void onResult(Integer code, JSONObject result) {
		}
	}

	public void addPlatePageView(int plateId, StatusCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// Only the plate ID is sent; StatusCallback reports a bare code with no payload.
		execute(new HealthForumWorkers.PlatePageViewsWorker(callback, plateId));
	}

	public interface StatusCallback {
		void onResult(Integer code);
	}

	/** The zone cure list request (HealthForumWorkers.ZoneCureListWorker). */
	public interface ZoneTopicListCallback {
		void onResult(Integer code, List<ZoneTopic> topics);
	}

	/** The zone cure detail request (HealthForumWorkers.ZoneCureDetailWorker). */
	public interface ZoneTopicDetailCallback {
		void onResult(Integer code, ZoneTopic post);
	}

	/** The zone cure search request (HealthForumWorkers.ZoneCureSearchWorker). */
	public interface ZoneTopicCallback {
		void onResult(Integer code, List<ZoneTopic> posts);
	}

	/** The support (like) request (HealthForumWorkers.SupportWorker). */
	public interface SupportCallback {
		void onResult(Integer code, JSONObject profile);
	}

	/** The plate threads request (HealthForumWorkers.PlateThreadsWorker). */
	public interface PlateThreadsCallback {
		void onResult(Integer code, List<PostInfo> topics);
	}

	/** The thread detail request (HealthForumWorkers.ThreadInfoWorker): the replies and the thread. */
	public interface ThreadDetailCallback {
		void onResult(Integer code, List<ReplyInfo> replies, PostInfo thread);
	}

	/** The favourite threads request (HealthForumWorkers.MyFavoriteThreadsWorker). */
	public interface ThreadInfoCallback<T> {
		/**
		 * ThreadInfoCallback and ThreadListCallback share this exact signature, which lets
		 * ThreadSummaryListCallback extend both with a single method.
		 */
		void onResult(Integer code, List<T> threads);
	}

	/** The thread search by key request (HealthForumWorkers.ThreadSearchWorker). */
	public interface ThreadListCallback<T> {
		void onResult(Integer code, List<T> threads);
	}

	/** The thread favourite request (HealthForumWorkers.ThreadFavoriteWorker). */
	public interface ThreadFavoriteCallback {
		/**
		 * ThreadFavoriteCallback, FavoriteDeleteCallback and ThreadReleaseCallback share this
		 * signature but are unrelated types, so each request needs its own handler type.
		 */
		void onResult(Integer code, JSONObject result);
	}

	/** The favourite delete request (HealthForumWorkers.FavoriteDeleteWorker). */
	public interface FavoriteDeleteCallback {
		void onResult(Integer code, JSONObject result);
	}

	/** The thread release request (HealthForumWorkers.ThreadReleaseWorker). */
	public interface ThreadReleaseCallback {
		void onResult(Integer code, JSONObject result);
	}
}
