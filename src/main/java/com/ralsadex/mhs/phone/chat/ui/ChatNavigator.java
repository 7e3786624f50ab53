/*
 * Static openers for the chat and consultation screens. Most build an explicit intent for
 * WrapperActivity, naming the fragment class to host under ParamKeys.CLASS_KEY and passing
 * arguments as extras under fixed string keys, which the hosted page must read back under the same
 * names. Others start a screen by action string, MissCallInNotify directly or OnlineWebViewer.
 * Many methods are aliases that forward unchanged, so changing an opener changes each alias that
 * calls it. Openers taking a Fragment and request code start for result through that fragment, so
 * its onActivityResult receives the reply.
 */
package com.ralsadex.mhs.phone.chat.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.DoctorInfo;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.initiator.ui.AppraiseFragment;
import com.ralsadex.mhs.phone.chat.initiator.ui.BulletinDetailFragment;
import com.ralsadex.mhs.phone.chat.initiator.ui.BulletinListFragment;
import com.ralsadex.mhs.phone.chat.initiator.ui.ChatDetailFragment;
import com.ralsadex.mhs.phone.chat.initiator.ui.ConsultFinishFragment;
import com.ralsadex.mhs.phone.chat.initiator.ui.ConversationListFragment;
import com.ralsadex.mhs.phone.chat.initiator.ui.ConversationSendFragment;
import com.ralsadex.mhs.phone.chat.initiator.ui.EmrArchiveFragment;
import com.ralsadex.mhs.phone.chat.initiator.ui.InitiatorChatDetailFragment;
import com.ralsadex.mhs.phone.chat.initiator.ui.MissCallInNotify;
import com.ralsadex.mhs.phone.chat.initiator.ui.VideoCallFinishFragment;
import com.ralsadex.mhs.phone.http.UserService;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

public class ChatNavigator {
    /**
     * Opens the live chat for a consultation object with defaults: not history, panel 0, no
     * doctor.
     */
    public static void openChat(Context context, long applicantId, ImConsultation conversation) {
        openChat(context, applicantId, conversation, false, 0, (Doctor)null);
    }

    /**
     * Same defaults as the short openChat, but sends only the consultation id under consu_id
     * instead of the conversation object.
     */
    public static void openChatByConsultId(Context context, long applicantId, long consu_id) {
        openChatByConsultId(context, applicantId, consu_id, false, 0, (Doctor)null);
    }

    /**
     * Runs only for a signed-in user whose level is exactly 1; a missing user or level, or any
     * other level, returns without a request. Otherwise asks UserService for the special activity,
     * and PrizeActivityCallback opens the returned URL on success.
     */
    public static void openPrizeActivity(Context context) {
        UserInfo user = UserSession.getCurrentUser(context);
        if (user == null || user.level == null || user.level.intValue() != 1)
            return;
        UserService service = new UserService(context);
        service.getSpecialActivity(new PrizeActivityCallback(context));
    }

    /**
     * Shows the URL in OnlineWebViewer under a fixed title; the URL is not checked here, since
     * PrizeActivityCallback drops empty ones.
     */
    public static void openPrizePage(Context context, String url) {
        Intent intent = new Intent(context, OnlineWebViewer.class);
        intent.putExtra(OnlineWebViewer.EXTRA_TITLE, "抽奖活动");
        intent.putExtra(OnlineWebViewer.EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * Full opener for a consultation object. Every extra except doctor is always written; doctor
     * is put only when non-null, so the page finds it absent rather than null.
     * ConversationHistoryFragment calls this with isHistory true.
     */
    public static void openChat(Context context, long applicantId, ImConsultation conversation, boolean isHistory, int panel, Doctor doctor) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, InitiatorChatDetailFragment.class);
        intent.putExtra("applicantid", applicantId);
        intent.putExtra("ishistory", isHistory);
        intent.putExtra("conversation", conversation);
        intent.putExtra("panel", panel);
        if (doctor != null)
            intent.putExtra("doctor", doctor);
        context.startActivity(intent);
    }

    /**
     * Same as the full openChat except the consultation id goes under consu_id in place of the
     * conversation extra.
     */
    public static void openChatByConsultId(Context context, long applicantId, long consultationId, boolean isHistory, int panel, Doctor doctor) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, InitiatorChatDetailFragment.class);
        intent.putExtra("applicantid", applicantId);
        intent.putExtra("ishistory", isHistory);
        intent.putExtra("consu_id", consultationId);
        intent.putExtra("panel", panel);
        if (doctor != null)
            intent.putExtra("doctor", doctor);
        context.startActivity(intent);
    }

    /** The pay page's names for openChat and openChatByConsultId. */
    public static void enterChat(Context context, long applicantId, ImConsultation conversation, boolean isHistory, int panel, Doctor doctor) {
        openChat(context, applicantId, conversation, isHistory, panel, doctor);
    }

    public static void enterChat(Context context, long applicantId, long consultationId, boolean isHistory, int panel, Doctor doctor) {
        openChatByConsultId(context, applicantId, consultationId, isHistory, panel, doctor);
    }

    /** The pay callback's names for openChat and openChatByConsultId. */
    public static void startChat(Context context, long applicantId, ImConsultation conversation, boolean isHistory, int panel, Doctor doctor) {
        openChat(context, applicantId, conversation, isHistory, panel, doctor);
    }

    public static void startChat(Context context, long applicantId, long consultationId, boolean isHistory, int panel, Doctor doctor) {
        openChatByConsultId(context, applicantId, consultationId, isHistory, panel, doctor);
    }

    /**
     * Same extras as openChatByConsultId, but started through the given fragment with requestCode
     * so that fragment gets the reply. Here isHistory comes before consultationId, unlike the
     * other id openers.
     */
    public static void openChatForResult(Context context, long applicantId, boolean isHistory, long consultationId, int panel, Doctor doctor, Fragment fragment, int requestCode) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, InitiatorChatDetailFragment.class);
        intent.putExtra("applicantid", applicantId);
        intent.putExtra("ishistory", isHistory);
        intent.putExtra("consu_id", consultationId);
        intent.putExtra("panel", panel);
        if (doctor != null)
            intent.putExtra("doctor", doctor);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the history screen by action name; its extras match the keys
     * ConversationHistoryFragment.onResume reads. goalname is left out when null or empty, which
     * sends the fragment to its unnamed title cases.
     */
    public static void openConversationHistory(Context context, boolean isDoctor, long applicantId, long goalId, String goalName) {
        Intent intent = new Intent("com.ralsadex.mhs.phone.chat.conversation.action.HISTORY");
        intent.putExtra("isexpert", isDoctor);
        intent.putExtra("applicantid", applicantId);
        intent.putExtra("goalid", goalId);
        if (!TextUtils.isEmpty(goalName))
            intent.putExtra("goalname", goalName);
        context.startActivity(intent);
    }

    /**
     * Like openChatByConsultId but hosts ChatDetailFragment instead of
     * InitiatorChatDetailFragment, with the same extra keys.
     */
    public static void openChatDetail(Context context, long applicantId, long consultationId, boolean isHistory, int panel, Doctor doctor) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ChatDetailFragment.class);
        intent.putExtra("applicantid", applicantId);
        intent.putExtra("ishistory", isHistory);
        intent.putExtra("consu_id", consultationId);
        intent.putExtra("panel", panel);
        if (doctor != null)
            intent.putExtra("doctor", doctor);
        context.startActivity(intent);
    }

    /**
     * ChatDetailFragment counterpart of the full openChat, passing the conversation object.
     */
    public static void openChatDetail(Context context, long applicantId, ImConsultation conversation, boolean isHistory, int panel, Doctor doctor) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ChatDetailFragment.class);
        intent.putExtra("applicantid", applicantId);
        intent.putExtra("ishistory", isHistory);
        intent.putExtra("conversation", conversation);
        intent.putExtra("panel", panel);
        if (doctor != null)
            intent.putExtra("doctor", doctor);
        context.startActivity(intent);
    }

    /**
     * ChatDetailFragment counterpart of openChatForResult, with the same argument order.
     */
    public static void openChatDetailForResult(Context context, long applicantId, boolean isHistory, long consultationId, int panel, Doctor doctor, Fragment fragment, int requestCode) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ChatDetailFragment.class);
        intent.putExtra("applicantid", applicantId);
        intent.putExtra("ishistory", isHistory);
        intent.putExtra("consu_id", consultationId);
        intent.putExtra("panel", panel);
        if (doctor != null)
            intent.putExtra("doctor", doctor);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the send page only when both guards return true. The login check runs first, and
     * short-circuit evaluation skips the nickname prompt when it fails; a false guard starts
     * nothing here.
     */
    public static void openConversationSend(Context context) {
        if (LoginGuard.requireLogin(context)
                && LoginGuard.requireNickname(context, "提示", "您还未设置昵称，马上设置？")) {
            Intent intent = new Intent(context, WrapperActivity.class);
            intent.putExtra(ParamKeys.CLASS_KEY, ConversationSendFragment.class);
            context.startActivity(intent);
        }
    }

    /**
     * Same guarded flow, also passing consumptionId under the key id.
     */
    public static void openConversationSend(Context context, long consumptionId) {
        if (LoginGuard.requireLogin(context)
                && LoginGuard.requireNickname(context, "提示", "您还未设置昵称，马上设置？")) {
            Intent intent = new Intent(context, WrapperActivity.class);
            intent.putExtra(ParamKeys.CLASS_KEY, ConversationSendFragment.class);
            intent.putExtra("id", consumptionId);
            context.startActivity(intent);
        }
    }

    /**
     * The initiator's conversation list, hosted in WrapperActivity.
     */
    public static void openChatList(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ConversationListFragment.class);
        context.startActivity(intent);
    }

    /**
     * The purchase page of the patient app with no doctor chosen, so it offers the doctor list.
     */
    public static void openDoctorList(Context context) {
        // The action name is formed by IntentActions.withPackagePrefix from the context, so it
        // follows the calling app's package; stype is always 0.
        Intent intent = new Intent(IntentActions.withPackagePrefix(context, ".action.doctor.PURCHASE"));
        intent.putExtra("stype", 0);
        context.startActivity(intent);
    }

    /**
     * Hosts ConsultFinishFragment with the id under id and the message under the key string.
     */
    public static void openConsultFinish(Context context, long id, String message) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ConsultFinishFragment.class);
        intent.putExtra("id", id);
        intent.putExtra("string", message);
        context.startActivity(intent);
    }

    /**
     * Activity variant: the activity itself starts for result, so its onActivityResult receives
     * requestCode.
     */
    public static void openAppraise(Activity activity, long consultationId, long doctorUserId, int requestCode) {
        Intent intent = new Intent(activity, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, AppraiseFragment.class);
        intent.putExtra(AppraiseFragment.CONVERSATION_ID_KEY, consultationId);
        intent.putExtra(AppraiseFragment.DOCTOR_USER_ID_KEY, doctorUserId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant, used by ConsultAddClickListener: the context only resolves the intent's
     * target, and the reply goes to the given fragment.
     */
    public static void openAppraise(Context applicant, long consultationId, long doctorUserId, Fragment fragment, int requestCode) {
        Intent intent = new Intent(applicant, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, AppraiseFragment.class);
        intent.putExtra(AppraiseFragment.CONVERSATION_ID_KEY, consultationId);
        intent.putExtra(AppraiseFragment.DOCTOR_USER_ID_KEY, doctorUserId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * NEW_TASK lets this start from a non-activity context; CLEAR_TOP reuses a WrapperActivity
     * already in the task, closing those above it, instead of stacking another. Brief and duration
     * go under brief and time.
     */
    public static void openVideoCallFinish(Context context, DoctorInfo brief, long duration) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ParamKeys.CLASS_KEY, VideoCallFinishFragment.class);
        intent.putExtra("brief", brief);
        intent.putExtra("time", duration);
        context.startActivity(intent);
    }

    /**
     * Hosts EmrArchiveFragment with the whole case file; version becomes the title extra only when
     * non-empty.
     */
    public static void openCaseFile(Context context, CaseFile caseFile, String version) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, EmrArchiveFragment.class);
        intent.putExtra("casefile", caseFile);
        if (!TextUtils.isEmpty(version))
            intent.putExtra("title", version);
        context.startActivity(intent);
    }

    /**
     * Opens an archive by id, with the same title rule as openCaseFile.
     */
    public static void openEmrArchive(Context context, long archiveId, String version) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, EmrArchiveFragment.class);
        intent.putExtra("emrarchive_id", archiveId);
        if (!TextUtils.isEmpty(version))
            intent.putExtra("title", version);
        // A tapped archive push opens it from a receiver's context, outside any activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts MissCallInNotify directly rather than through WrapperActivity; brief and caller are
     * each added only when present.
     */
    public static void openMissCallNotify(Context context, DoctorInfo brief, String callerName) {
        Intent intent = new Intent(context, MissCallInNotify.class);
        if (brief != null)
            intent.putExtra("consult_brief", brief);
        if (!TextUtils.isEmpty(callerName))
            intent.putExtra("caller", callerName);
        context.startActivity(intent);
    }

    public static void openBulletinList(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, BulletinListFragment.class);
        context.startActivity(intent);
    }

    /**
     * Passes the message under IMChatMessageDetail for BulletinDetailFragment.
     */
    public static void openBulletinDetail(Context context, ChatMessage message) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, BulletinDetailFragment.class);
        intent.putExtra("IMChatMessageDetail", message);
        context.startActivity(intent);
    }

    // The names under which the chat pages call the openers above.

    public static void startAppraise(Context applicant, long consultationId, long doctorUserId, Fragment fragment, int requestCode) {
        openAppraise(applicant, consultationId, doctorUserId, fragment, requestCode);
    }

    public static void startPurchase(Context context) {
        openDoctorList(context);
    }

    /**
     * Forwards to openVideoCallFinish, so it carries the same NEW_TASK and CLEAR_TOP flags.
     */
    public static void showCallEnded(Context context, DoctorInfo brief, long duration) {
        openVideoCallFinish(context, brief, duration);
    }

    /** The chat of the call's consultation, for the signed-in user; the caller's account is not needed to find it. */
    public static void openChat(Context context, DoctorInfo brief, String caller) {
        // Expects a signed-in user and a non-null brief, since both are dereferenced here.
        openChatByConsultId(context, UserSession.getCurrentUser(context).userId, brief.consultId);
    }

    public static void openMessage(Context context, ChatMessage message) {
        openBulletinDetail(context, message);
    }

    public static void openConsultation(Context context) {
        // Forwards to the guarded no-argument send opener, so this is login- and nickname-checked
        // too.
        openConversationSend(context);
    }

    public static void openConversation(Context context, long applicantId, long consultationId, boolean isHistory, int panel, Doctor doctor) {
        openChatByConsultId(context, applicantId, consultationId, isHistory, panel, doctor);
    }

    public static void redirectToConversation(Context context, long id, String message) {
        // Forwards to openConsultFinish, so it shows ConsultFinishFragment rather than a chat.
        openConsultFinish(context, id, message);
    }
}
