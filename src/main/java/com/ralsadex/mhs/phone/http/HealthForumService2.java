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
	/**
	 * The tag has no "2" suffix, so log filters must match "HealthForumService".
	 */
	private String logTag = "HealthForumService";
	// stack frame index of the public caller, whose method name is logged
	private static int stackDepth = 4;
	
	private Context context;

	public HealthForumService2(Context context) {
		this.context = context;
	}

	/**
	 * Each request method logs its caller's name and then queues exactly one worker. Nothing is
	 * returned; the outcome reaches the caller only through the callback argument.
	 */
	public void requestTopicCounts(int type, int comment, int pageNumber, int pageSize, TopicCountCallback callback) {
		// stackDepth counts frames from the top of the trace taken here. Wrapping this call in
		// another method adds frames and changes which name is logged. A trace with fewer than
		// stackDepth + 1 frames throws ArrayIndexOutOfBoundsException before the worker is queued.
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		// The argument order must match the worker's constructor; the callback always comes first.
		execute(new HealthForumWorkers.ZoneCureListWorker(callback, type, comment, pageNumber, pageSize));
	}

	public interface TopicCountCallback extends ZoneTopicListCallback {
		void onResult(Integer code, List<ZoneTopic> topics);
	}
	
	/**
	 * authorId is an int and topicId a long, so a long author ID must be narrowed by the caller.
	 */
	public void requestPostById(int authorId, long topicId, int comment, PostCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneCureDetailWorker(callback, authorId, topicId, comment));
	}

	public interface PostCallback extends ZoneTopicDetailCallback {
		void onResult(Integer code, ZoneTopic post);
	}

	public void requestPostsByTag(int tag, String searchKey, int illness, int subillness,
			PostsByTagCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneCureSearchWorker(callback, tag, searchKey, illness, subillness));
	}

	public interface PostsByTagCallback extends ZoneTopicCallback {
		void onResult(Integer code, List<ZoneTopic> posts);
	}

	public void requestThreadPage(String token, int status, long uid, long tid, ThreadPageCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneCureFavoriteWorker(callback, token, status, uid, tid));
	}

	/**
	 * The result stays a raw JSONObject; the caller reads its fields itself.
	 */
	public interface ThreadPageCallback extends FollowCallback {
		void onResult(Integer code, JSONObject result);
	}
	
	/**
	 * Here authorId is a long and topicId an int, the reverse of requestPostById.
	 */
	public void requestReplyList(long authorId, int topicId, int routine, ReplyListCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneCureThreadsWorker(callback, authorId, topicId, routine));
	}

	public interface ReplyListCallback {
		void onResult(Integer code, List<ZoneComment> replies);
	}

	public void requestSearchResults(String nickName, int illness, long uid, long tid,
			int subillness, String token, SearchResultCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneCureEvaluateWorker(callback, nickName, illness, uid, tid, subillness, token));
	}

	public interface SearchResultCallback {
		void onResult(Integer code, JSONObject result);
	}
	
	public void requestUserProfile(String token, String tid, String pid, int method, UserProfileCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.SupportWorker(callback, token, tid, pid, method));
	}
	
	public interface UserProfileCallback extends SupportCallback {
		void onResult(Integer code, JSONObject profile);
	}
	
	// health topic list
	public void requestTopicFeed(String token, int tabtype, int forumtype, int topictype, String key, String date,
			TopicFeedCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.PlateThreadsWorker(callback, token, tabtype, forumtype, topictype, key, date));
	}

	public interface TopicFeedCallback extends PlateThreadsCallback {
		void onResult(Integer code, List<PostInfo> topics);
	}
	
	// health doctor list by category
	public void requestChannelList(int doctorType, int subfaculty, int platetype, ChannelListCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneDoctorByIdWorker(callback, doctorType, subfaculty, platetype));
	}

	public interface ChannelListCallback {
		void onResult(Integer code, List<Doctor> channels);
	}

	// health doctor list by search
	public void requestChannelDetail(int doctorName, String forumId, int forumType, int lastDoctorId,
			ChannelDetailCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ZoneDoctorByNameWorker(callback, doctorName, forumId, forumType, lastDoctorId));
	}

	public interface ChannelDetailCallback {
		void onResult(Integer code, List<Doctor> channels);
	}

	// drug list
	public void requestDbItems(int plateId, int flag, int determine, DbItemsCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.PlateDrugsWorker(callback, plateId, flag, determine));
	}

	public interface DbItemsCallback {
		void onResult(Integer code, List<DrugDetail> drugDetails);
	}

	public void requestDbItemDetail(int keyWord, String version, int routine, int comment,
			DbItemDetailCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.PlateDrugsByNameWorker(callback, keyWord, version, routine, comment));
	}

	public interface DbItemDetailCallback {
		void onResult(Integer code, List<DrugDetail> drugDetails);
	}

	/**
	 * The boards list is handed to the worker by reference; this method makes no copy, so changes
	 * the caller makes later can be seen by the worker.
	 */
	public void requestPostsInList(List<ForumBoard> boards, String token, PostListCallback callback){
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.PlateThreadListWorker(callback, boards, token));
	}
			
	public interface PostListCallback {
		void onResult(Integer code, List<ForumBoard> topics);
	}

	public void requestTopicDetail(String token, int areaId, int routine, int subfaculty,
			String date, TopicDetailCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ThreadSearchWorker(callback, token, areaId, routine, subfaculty, date));
	}

	public interface TopicDetailCallback {
		void onResult(Integer code, List<PostInfo> topics);
	}

	public void requestThreadReplies(int routine, int subfaculty, int result, int user,
			String pid, ThreadRepliesCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ThreadInfoWorker(callback, routine, subfaculty, result, user, pid));
	}

	/**
	 * One call delivers both the reply list and the thread post it belongs to.
	 */
	public interface ThreadRepliesCallback extends ThreadDetailCallback {
		void onResult(Integer code, List<ReplyInfo> replies, PostInfo thread);
	}
	
	public void requestMemberInfo(String token, MemberListCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.MyFavoriteThreadsWorker(callback, token));
	}

	public interface MemberListCallback<T> extends ThreadInfoCallback<ThreadSummary>, ThreadListCallback<ThreadSummary> {
		void onResult(Integer code, List<ThreadSummary> threads);
	}

	/** The threads the user saved in the named forum (/1/forum/thread/my_favorite). */
	public void getFavoriteThreads(String name, MemberListCallback<ThreadSummary> callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ThreadSearchWorker(callback, name));
	}

	public void requestVoteResult(String userId, int forum, String pid, String tid, VoteCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ThreadFavoriteWorker(callback, userId, forum, pid, tid));
	}

	public interface VoteCallback extends ThreadFavoriteCallback {
		void onResult(Integer code, JSONObject result);
	}

	public void requestFollowStatus(String user, String pid, FollowCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.FavoriteDeleteWorker(callback, user, pid));
	}

	public interface FollowCallback extends FavoriteDeleteCallback {
		void onResult(Integer code, JSONObject result);
	}

	public void requestReportResult(String uid, int pid, int postId, String ctid, ReportCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ThreadReplyWorker(callback, uid, pid, postId, ctid));
	}

	public interface ReportCallback extends PostCallback {
		void onResult(Integer code, JSONObject result);

		/** The thread reply request (HealthForumWorkers.ThreadReplyWorker) answers through PostCallback. */
		default void onResult(Integer code, ZoneTopic post) {
			onResult(code, (JSONObject) null);
		}
	}
	
	public void requestFavoriteResult(String way, int pid, String pids, String ptype, FavoriteCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.ThreadReleaseWorker(callback, way, pid, pids, ptype));
	}

	public interface FavoriteCallback extends ThreadReleaseCallback {
		void onResult(Integer code, JSONObject result);

		/** The favourite status request (HealthForumWorkers.FavoriteStatusWorker): the status read. */
		void onResult(Integer code, Integer status);
	}
	
	public void requestCountUpdate(String uid, long tid, int thread, CountCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.FavoriteStatusWorker(callback, uid, tid, thread));
	}
	
	/**
	 * count is a primitive int, so this callback cannot signal a missing count with null.
	 */
	public interface CountCallback extends FavoriteCallback {
		void onResult(Integer code, int count);

		/** The favourite status request answers through FavoriteCallback with the status as count. */
		default void onResult(Integer code, Integer status) {
			onResult(code, status.intValue());
		}

		/** The status request never answers with a JSONObject. */
		default void onResult(Integer code, JSONObject result) {
		}
	}

	public void requestStatus(int pageSize, StatusCallback callback) {
		MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
		execute(new HealthForumWorkers.PlatePageViewsWorker(callback, pageSize));
	}

	/**
	 * Only a result code is delivered, with no payload.
	 */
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

	/** The favourite threads request (HealthForumWorkers.ThreadSearchWorker). */
	public interface ThreadInfoCallback<T> {
		void onResult(Integer code, List<T> threads);
	}

	/** The thread search by key request (HealthForumWorkers.MyFavoriteThreadsWorker). */
	public interface ThreadListCallback<T> {
		void onResult(Integer code, List<T> threads);
	}

	/** The thread favourite request (HealthForumWorkers.ThreadFavoriteWorker). */
	public interface ThreadFavoriteCallback {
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
