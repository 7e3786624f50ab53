/*
 * Static entry points that load, copy, cache and describe consultations held in the ImSqlManager
 * database and on the server. getConsultation uses the local row when it has a group id and
 * otherwise queries the server through DiscussGroupCallback. fetchConsultation loads by id through
 * ConsultationListCallback, which falls back to syncConsultationDetail. loadConsultation sends a
 * detail request whose reply, through CreateConsultationCallback and CopyConsultationTask, copies
 * a stored consultation under a returned id. When the SDK answers, each of these paths ends by
 * passing the caller's ConsultationCallback either a consultation or null, where null means
 * nothing could be obtained.
 */
package com.ralsadex.mhs.phone.chat.initiator.consultation;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.request.ConsultationService;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.mhs.android.tools.FileNames;
import com.ralsadex.mhs.phone.AppExecutors;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;
import java.util.List;

public class ConsultationHelper
{
    /**
     * Receives the outcome of every consultation lookup in this package; a null argument is the
     * failure signal.
     */
    public interface ConsultationCallback
    {
        void onConsultationLoaded(ImConsultation consultation);
    }

    public interface MembersCallback
    {
        void onMembersLoaded(List<GroupMember> members);
    }

    public static void loadConsultation(Context context, long consultationId, ConsultationHelper.ConsultationCallback callback)
    {
        // Ids below 1, such as 0 or -5, are rejected before any request, and the callback receives
        // null at once.
        if (consultationId < 1)
        {
            if (callback != null)
            {
                callback.onConsultationLoaded(null);
            }

            return;
        }

        // On a 200 reply carrying a positive id, CreateConsultationCallback copies the
        // consultation stored under consultationId to that new id; any other reply reports null.
        ConsultationManager.getInstance(context).fetchConsultationDetail(consultationId, new CreateConsultationCallback(context, consultationId, callback));
    }

    protected static void copyConsultationAsync(Context context, long consultationId, long targetId, ConsultationCallback callback)
    {
        CopyConsultationTask task = new CopyConsultationTask(context, consultationId, targetId, callback);

        task.executeOnExecutor(AppExecutors.EXECUTOR);
    }

    public static void fetchConsultation(Context context, long consultationId, boolean discussMode, ConsultationCallback callback)
    {
        // The discussMode flag travels through ConsultationListCallback and is used only if the
        // local lookup fails and the code falls back to a sync.
        fetchConsultationsByUser(context, consultationId, discussMode, callback);
    }

    public static void getConsultation(Context context, long consultationId, boolean discussMode, ConsultationCallback callback)
    {
        getLocalConsultation(context, consultationId, discussMode, callback);
    }

    /**
     * A cached row counts as usable only when its groupID is non-null and non-empty. For example,
     * a row whose groupID is "" still triggers fetchConsultationFromServer, so rows stored before
     * a group existed are refreshed.
     */
    protected static void getLocalConsultation(Context context, long consultationId, boolean discussMode, ConsultationCallback callback)
    {
        ImSqlManager dbManager = ImSqlManager.getInstance();

        ImConsultation consultation = dbManager.queryConsultation(AppConfig.ownerId, "" + consultationId);

        if ((consultation != null) && (consultation.groupID != null) && !consultation.groupID.equals(""))
        {
            if (callback != null)
            {
                callback.onConsultationLoaded(consultation);
            }
        }
        else
        {
            fetchConsultationFromServer(context, consultationId, discussMode, callback);
        }
    }

    /**
     * The reply is handled by DiscussGroupCallback, which in discuss mode saves the group members
     * and the consultation before calling back.
     */
    public static void fetchConsultationFromServer(Context context, long consultationId, boolean discussMode, ConsultationCallback callback)
    {
        ConsultApi.queryDoctorByConsult(consultationId, new DiscussGroupCallback(discussMode, context, callback));
    }

    protected static void fetchConsultationsByUser(Context context, long consultationId, boolean discussMode, ConsultationCallback callback)
    {
        ConsultationManager consultationManager = ConsultationManager.getInstance(context);

        consultationManager.loadById(consultationId, new ConsultationListCallback(callback, context, consultationId, discussMode));
    }

    /**
     * Writes a consultation to the database, updating the row for its id if one exists and
     * inserting otherwise. Any exception is swallowed, so callers get no signal that the write
     * failed.
     */
    public static void saveConsultation(ImConsultation mConsultation)
    {
        try
        {
            ContentValues values = new ContentValues();

            values.put("ownerId", AppConfig.ownerId);
            values.put("", mConsultation.id);
            values.put("userId", mConsultation.userId);
            values.put("nickName", mConsultation.nickName);
            values.put("doctorId", mConsultation.getDoctorId());
            values.put("question", mConsultation.question);
            values.put("", mConsultation.sex);
            values.put("age", mConsultation.age);
            values.put("deptId", mConsultation.deptId);
            values.put("image", mConsultation.image);
            values.put("creatorId", mConsultation.creatorId);
            values.put("createTime", mConsultation.createTime);
            values.put("updaterId", mConsultation.updaterId);
            values.put("updateTime", mConsultation.updateTime);
            values.put("status", mConsultation.status);
            values.put("otherVoipAccount", mConsultation.doctorSubAccountName);
            values.put("userHeadPortrait", mConsultation.userHeadPortrait);
            values.put("doctorName", mConsultation.doctorName);
            values.put("doctorHeadPortrait", mConsultation.doctorHeadPortrait);
            values.put("deptName", mConsultation.deptName);
            values.put("identifying", mConsultation.identifying);

            // recentMessage, recentMessageTime and groupId are added only when they carry a value,
            // so an update leaves any value already stored in those columns untouched instead of
            // blanking it.
            if (!TextUtils.isEmpty(mConsultation.recentMessage))
            {
                values.put("recentMessage", mConsultation.recentMessage);
            }

            if (mConsultation.recentMessageTime > 0)
            {
                values.put("recentMessageTime", mConsultation.recentMessageTime);
            }

            values.put("groupType", mConsultation.groupType);

            if ((mConsultation.groupID != null) && !mConsultation.groupID.equals(""))
            {
                values.put("groupId", mConsultation.groupID);
            }

            values.put("sessionId", mConsultation.sessionID);
            values.put("consultationId", mConsultation.id);

            values.put("memberId", mConsultation.memberId);
            values.put("authorization", mConsultation.authorization);

            // update the stored row if present, otherwise insert a new one
            if (ImSqlManager.getInstance().hasConsultation(mConsultation.id))
            {
                // The ContentValues built above are used only on this update path; the insert
                // branch stores the object itself.
                ImSqlManager.getInstance().updateConsultation(mConsultation.id + "", values);
            }
            else
            {
                ImSqlManager.getInstance().insertConsultation(mConsultation);
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * The result comes back through ConsultationDetailCallback, which reports null unless the SDK
     * answers with tag 200 and a consultation.
     */
    protected static void syncConsultationDetail(Context context, long consultationId, boolean discussMode, ConsultationCallback callback)
    {
        ConsultationManager consultationManager = ConsultationManager.getInstance(context);

        consultationManager.syncConsultation(consultationId, discussMode, new ConsultationDetailCallback(callback));
    }

    /**
     * Copies a picture to <consultDir>/<consultId>/<consultId>, creating the directory first; for
     * consultId 42 the target is .../42/42. With move set, the source file is deleted after the
     * copy. An empty or null path does nothing.
     */
    protected static void saveImageFile(String path, long consultId, boolean move)
    {
        if (!TextUtils.isEmpty(path))
        {
            String targetPath = StoragePaths.getConsultDir() + "/" + consultId + "/";

            File sourceFile = new File(targetPath);

            if (!(sourceFile.exists()))
            {
                sourceFile.mkdirs();
            }

            FileNames.copyFile(path, targetPath + consultId);

            if (move)
            {
                FileNames.deleteFile(path);
            }
        }
    }

    public static void loadGroupMembers(String groupId, MembersCallback callback)
    {
        // An empty group id yields a null list at once; otherwise MemberListCallback calls back
        // only when the load succeeds.
        if (TextUtils.isEmpty(groupId))
        {
            if (callback != null)
            {
                callback.onMembersLoaded(null);
            }
        }
        else
        {
            ConsultationService service = new ConsultationService();

            service.loadGroupDetail(groupId, new MemberListCallback(callback));
        }

    }

    /**
     * Records one more unread message plus the preview text and time of msg on the consultation's
     * row. The count is taken from the in-memory consult.unReadNum, so a value of 3 is stored as 4
     * no matter what the database currently holds. A null msg or consult leaves the row untouched.
     */
    public static void updateUnreadAndRecent(Context context, ImConsultation consult, ChatMessage msg)
    {
        if (msg == null || consult == null)
        {
            return;
        }

        int unReadNum = consult.unReadNum;

        if (msg != null)
        {
            unReadNum += 1;
        }

        ContentValues unReadValue = new ContentValues();

        unReadValue.put("unreadCount", unReadNum);
        // The preview uses the same type-to-text mapping as conversation lists, so an image
        // message is stored as its string resource rather than as its raw content.
        unReadValue.put("recentMessage", MessageTextHelper.getTextByType(context, msg.getMessageType(), msg.getMessageContent()));
        unReadValue.put("recentMessageTime", msg.getMessageTime());

        try
        {
            ImSqlManager.getInstance().updateConsultation(consult.id + "", unReadValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    static void sendMessageBroadcast(Context context, String account, ChatMessage msg)
    {
        // The broadcast's action is AppConfig.voipAppId, so nothing is sent while it is empty.
        // Setting the package limits delivery to receivers in this app, and nothing is sent when
        // context is null.
        if (!TextUtils.isEmpty(AppConfig.voipAppId))
        {
            Intent intent = new Intent(AppConfig.voipAppId);

            intent.putExtra("groupId", account);
            intent.putExtra("IMChatMessageDetail", msg);

            if (context != null)
            {
                intent.setPackage(context.getPackageName());
                context.sendOrderedBroadcast(intent, null);
            }
        }

    }

    /**
     * Builds a consultation, stores it with addConsultation and returns it, or returns null if
     * building or storing throws. Both the creation time and the recent-message time are set to
     * the current time, and the question doubles as the recent message shown before any reply
     * arrives.
     */
    public static ImConsultation createConsultation(long consultationId, String question, int sex, int age, long deptId, String deptName,
                                                    long userId, long memberId, int authorization, String picture)
    {
        ImConsultation mImConsultation = null;

        try
        {
            mImConsultation = new ImConsultation();
            mImConsultation.setId(consultationId);
            mImConsultation.setQuestion(question);
            mImConsultation.setSex(sex);
            mImConsultation.setAge(age);
            mImConsultation.setDeptId((int)deptId);
            mImConsultation.setDeptName(deptName);
            mImConsultation.setUserId(AppConfig.ownerId);

            mImConsultation.setRecentMessage(question);
            mImConsultation.setCreateTime(System.currentTimeMillis());
            mImConsultation.setRecentMessageTime(System.currentTimeMillis());
            mImConsultation.image = picture;
            mImConsultation.channelName = "FORTUNEDR";

            //add memID and auth
            mImConsultation.memberId = memberId;
            mImConsultation.authorization = authorization;

            ImSqlManager.getInstance().addConsultation(mImConsultation);
        }
        catch (Exception e)
        {
            mImConsultation = null;
        }

        return mImConsultation;
    }
}
