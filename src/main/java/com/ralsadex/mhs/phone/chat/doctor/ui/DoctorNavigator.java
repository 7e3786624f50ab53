/*
 * Static launchers that mostly build one Intent and start a screen. Most target WrapperActivity,
 * with ParamKeys.CLASS_KEY naming the fragment class it should host. Some name an activity class
 * directly, and others are implicit intents addressed by an action string. The extra keys written
 * here form the contract with each receiving screen; for example, patientId is read back by
 * ConsultRecordFragment.initTitle with getLong. Launchers given a request code deliver their
 * result to the onActivityResult of the Fragment or Activity passed in.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalroza.messaging.model.SessionInfo;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.model.PatientInfo;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.user.ui.PageNavigator;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.http.bean.record.HealthRecord;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

/**
 * Page navigator help class for launch target page with different parameters
 *
 */
public class DoctorNavigator {

    /**
     * Actions for the implicit intents below; the system picks the receiving component from the
     * intent filters that declare each one, so changing a value redirects every launcher using it.
     */
    public static String ACTION_FOLLOWUP_DAILY = "com.ralsadex.fortunedrpro.followup.daily";

    public static String ACTION_FOLLOWUP_TEMP = "com.ralsadex.fortunedrpro.followup.temp";

    /**
     * report page
     */
    public static String ACTION_FOLLOWUP_REPORT = "com.ralsadex.fortunedrpro.followup.report";

    /**
     * friend detail
     */
    public static String ACTION_FRIEND_DETAIL = "com.ralsadex.fortunedrpro.friends.detail";

    /**
     * doctor doc
     */
    public static String ACTION_MY_DOC = "com.ralsadex.fortunedrpro.article.mydoc";

    public static String ACTION_USER_LOGIN = "com.ralsadex.fortunedrpro.user.login";

    public static String ACTION_PATIENT_INFO = "com.ralsadex.fortunedrpro.paitent.info";

    public static String ACTION_SELECT_PATIENT_INFO = "com.ralsadex.fortunedrpro.select.paitent.info";

    public static String ACTION_GROUP_MANAGER_INFO = "com.ralsadex.fortunedrpro.group.manager.info";

    public static String ACTION_CREATE_GROUP = "com.ralsadex.fortunedrpro.ctreate.group";

    /**
     * Action for the general web page opened by openWebView and openWebViewForResult.
     */
    public static String ACTION_GENERAL_WEB_VIEW = "GENERAL_WEB_VIEW";

    /**
     * Sent by openSelectPatient, so the caller's onActivityResult can match the selection result
     * against it.
     */
    public final static int REQUEST_SELECT_PATIENT = 10013;
    /**
     * c is used directly with startActivity and no FLAG_ACTIVITY_NEW_TASK is added, so it should
     * be an Activity context, as with the other Context launchers.
     */
    public static void startClinicSearch(Context c) {
        Intent intent = new Intent(c, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ClinicSearchFragment.class);
        c.startActivity(intent);
    }

    public static void startFreeOutcall(Context c) {
        Intent intent = new Intent(c, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, FreeOutcallFragment.class);
        c.startActivity(intent);
    }

    /**
     * Opens SelectSectionActivity directly rather than through WrapperActivity, with no mode
     * extra.
     */
    public static void startSelectSection(Context c) {
        Intent intent = new Intent(c, SelectSectionActivity.class);
        c.startActivity(intent);
    }

    /**
     * mode travels under the key mode, and the result returns to f's onActivityResult with
     * requestCode.
     */
    public static void startSelectSectionForResult(Fragment f, int requestCode,int mode) {
        Intent intent = new Intent(f.getActivity(), SelectSectionActivity.class);
        intent.putExtra("mode",mode);
        f.startActivityForResult(intent,requestCode);
    }

    /**
     * The id travels under the key consuId; ConsultCreateCallback passes pageType 4.
     */
    public static void startChat(Fragment fragment, String consultId, int pageType) {
        Intent intent = new Intent(fragment.getActivity(),  WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY,ChatFragmentV2.class);
        intent.putExtra("consuId", consultId);
        intent.putExtra("pageType",pageType);
        fragment.startActivity(intent);
    }


    /**
     * Same extras as startChat plus isRoom 1, but it hosts GroupChatFragmentV2.
     */
    public static void startRoomChat(Fragment fragment, String consultId, int pageType) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY,GroupChatFragmentV2.class);
        intent.putExtra("consuId", consultId);
        intent.putExtra("pageType",pageType);
        intent.putExtra("isRoom",1);
        fragment.startActivity(intent);
    }

    //打开群列表-参数  群名称和群id
    public static void startGroupChat(Fragment fragment, String GROUPNAME, String GROUID, int pageType) {
        // Name and id go out under TITLE and GROUPID, alongside isRoom 1 and the given pageType.
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, GroupChatFragment.class);
        intent.putExtra("TITLE",GROUPNAME);
        intent.putExtra("GROUPID", GROUID);
        intent.putExtra("pageType",pageType);
        intent.putExtra("isRoom",1);
        fragment.startActivity(intent);
    }

    //进入 讨论组
    public static void startDoctorCircle(Context c, SessionInfo doctor_circleMsg, int doctor_type, String doctor_name) {
        // The SessionInfo rides as an extra, so it is one of the types putExtra accepts, such as
        // Parcelable or Serializable.
        Intent intent = new Intent(c, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY,ChatCircleFragment.class);
        intent.putExtra("doctor_circleMsg",doctor_circleMsg);
        intent.putExtra("doctor_type",doctor_type);
        intent.putExtra("doctor_name",doctor_name);
        c.startActivity(intent);
    }

    /**
     * Both patient-info launchers pass the consultation under the key consultantion. This one
     * hosts PatientInfoFragment in WrapperActivity; the next opens PatientInfoActivity.
     */
    public static void startPatientInfoFragment(Context c, ImConsultation orgInfo) {
        Intent intent = new Intent(c, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, PatientInfoFragment.class);
        intent.putExtra("consultantion",orgInfo);
        c.startActivity(intent);
    }

    public static void startPatientInfo(Context c, ImConsultation orgInfo) {
        Intent intent = new Intent(c, PatientInfoActivity.class);
        intent.putExtra("consultantion",orgInfo);
        c.startActivity(intent);
    }

    /**
     * NewCaseFileFragment is the intent's component class itself, not a fragment hosted by
     * WrapperActivity, and the result returns to fragment's onActivityResult.
     */
    public static void startCaseFileForResult(Fragment fragment, ImConsultation orgInfo, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), NewCaseFileFragment.class);
        intent.putExtra("consultantion", orgInfo);
        fragment.startActivityForResult(intent,requestCode);
    }

    /**
     * Activity-side twin of startCaseFileForResult, with the same target and consultantion extra.
     */
    public static void startCaseFileForResultActivity(Activity activity, ImConsultation orgInfo, int requestCode) {
        Intent intent = new Intent(activity, NewCaseFileFragment.class);
        intent.putExtra("consultantion",orgInfo);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Adds the check_exist flag to the case-file launch, and the result goes to the activity.
     */
    public static void startCaseFileCheckExist(Activity activity, ImConsultation orgInfo, boolean checkExist, int requestCode){
        Intent intent = new Intent(activity, NewCaseFileFragment.class);
        intent.putExtra("consultantion",orgInfo);
        intent.putExtra("check_exist",checkExist);
        activity.startActivityForResult(intent,requestCode);
    }


    /**
     * The whole HealthRecord object is the extra, under the key HealthRecord_id.
     */
    public static void startHealthRecord(Context c,  HealthRecord LogId) {
        Intent intent = new Intent(c,  WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, EmrHealthRecordFragment.class);
        intent.putExtra("HealthRecord_id",LogId);
        c.startActivity(intent);
    }


    //咨询列表-传患者id
    public static void startConsultRecord(Context c, long patientId) {
        // patientId must stay a long under this key, since ConsultRecordFragment reads it with
        // getLong and gets 0 when it is missing.
        Intent intent = new Intent(c,  WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY,ConsultRecordFragment.class);
        intent.putExtra("patientId", patientId);
        c.startActivity(intent);
    }

    //电子病历
    public static void startClinicRecordList(Context c) {
        Intent intent = new Intent(c, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ClinicRecordListFragment.class);
        c.startActivity(intent);
    }

    //病历列表
    public static void startPatientSexAge(Context c, long id, String sexAge) {
        // sexAge may be null; startPatientPageBx relies on that.
        Intent intent = new Intent(c, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, CaseFileListFragment.class);
        intent.putExtra("patientId",id);
        intent.putExtra("sexAge",sexAge);
        c.startActivity(intent);
    }

    /**
     * The patient's case files (病历) from a consultation chat: the case-file list of that patient,
     * with no sex and age line.
     */
    public static void startPatientPageBx(Context c, long patientId) {
        startPatientSexAge(c, patientId, null);
    }

    //病例详细信息页面
    public static void startPatientIdSexAge(Context c, long id, String sexAge) {
        // Opens CaseFileDetailFragment with the case-file id under id and the sexAge text under
        // sexAge.
        Intent intent = new Intent(c, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, CaseFileDetailFragment.class);
        intent.putExtra("id",id);
        intent.putExtra("sexAge", sexAge);
        c.startActivity(intent);
    }

    public static void openDrugList(Context c, String keyword) {
        // Implicit intent on a literal action; the keyword travels under NAME.
        Intent intent = new Intent("com.ralsadex.mhs.phone.drpro.DrugList");
        intent.putExtra("NAME",keyword);
        c.startActivity(intent);
    }

    /**
     * A Long argument matches putExtra(String, Serializable) before any unboxing overload, so a
     * null diseaseId is stored as null rather than throwing.
     */
    public static void openDiseaseInfo(Context c, Long diseaseId) {
        Intent intent = new Intent("com.ralsadex.mhs.phone.drpro.DiseaseInfo");
        intent.putExtra(ParamKeys.DISEASE_ID_KEY,diseaseId);
        c.startActivity(intent);
    }

    /**
     * Both EMR launchers send the user id as the int guestUserId; the second also adds personId.
     */
    public static void openEmrLaunch(Context c, int userId) {
        Intent intent = new Intent("com.ralsadex.fortunedrpro.action.EMR_LAUNCH");
        intent.putExtra("guestUserId",userId);
        c.startActivity(intent);
    }

    public static void openEmrLaunchWithPerson(Context c, int userId,int personId) {
        Intent intent = new Intent("com.ralsadex.fortunedrpro.action.EMR_LAUNCH");
        intent.putExtra("guestUserId",userId);
        intent.putExtra("personId", personId);
        c.startActivity(intent);
    }

    /**
     * Opens ChatVideoInChating directly with a bare id, where startChatVideoWithOrder passes a
     * whole appointment instead.
     */
    public static void startChatVideo(Context c, long id) {
        Intent intent = new Intent(c, ChatVideoInChating.class);
        intent.putExtra("id",id);
        c.startActivity(intent);
    }

    /**
     * The appointment travels under order_appointment. An overload taking a HealthRecord, further
     * down, opens the record page instead, and the argument's static type picks which one runs.
     */
    public static void startChatVideoWithOrder(Context c, ConsultAppointment order) {
        Intent intent = new Intent(c, ChatVideoInChating.class);
        intent.putExtra("order_appointment", order);
        c.startActivity(intent);
    }

    /**
     * Login screen by action, with no extras.
     */
    public static void openLoginPage(Fragment c) {
        c.startActivity(new Intent(ACTION_USER_LOGIN));
    }

    /**
     * The patient travels under Person and the doctor id under doctorId.
     */
    public static void openPatientInfoPage(Fragment c, PatientInfo patient, long doctorId){
        Intent intent = new Intent(ACTION_PATIENT_INFO);
        intent.putExtra("Person", patient);
        intent.putExtra("doctorId", doctorId);
        c.startActivity(intent);
    }

    /**
     * All four strings travel under keys named like the parameters, and the choice comes back with
     * REQUEST_SELECT_PATIENT.
     */
    public static void openSelectPatient(Fragment c, String userId, String sessionID, String name, String headURL){
        Intent intent = new Intent(ACTION_SELECT_PATIENT_INFO);
        intent.putExtra("userId",userId);
        intent.putExtra("sessionID",sessionID);
        intent.putExtra("name",name);
        intent.putExtra("headURL",headURL);
        c.startActivityForResult(intent, REQUEST_SELECT_PATIENT);
    }
    /**
     * groupId is the only extra.
     */
    public static void openGroupManager(Fragment c, String groupId){
        Intent intent = new Intent(ACTION_GROUP_MANAGER_INFO);
        intent.putExtra("groupId", groupId);
        c.startActivity(intent);
    }
    /**
     * WITHSEND is written only when true, so otherwise a receiver finds the key absent. A code
     * above 0 waits for a result, while 0 or less starts plainly; for example, openMyDoc(f, 0,
     * true) expects no result.
     */
    public static void openMyDoc(Fragment c, int code, boolean withSend) {
        Intent intent = new Intent(ACTION_MY_DOC);
        if(withSend){
            intent.putExtra("WITHSEND",withSend);
        }
        if(code > 0) {
            c.startActivityForResult(intent, code);
        } else {
            c.startActivity(intent);
        }
    }

    /**
     * Activity version of openMyDoc, with the same WITHSEND and code rules.
     */
    public static void openMyDocActivity(Activity c, int code, boolean withSend) {
        Intent intent = new Intent(ACTION_MY_DOC);
        if(withSend){
            intent.putExtra("WITHSEND",withSend);
        }
        if(code >0) {
            c.startActivityForResult(intent, code);
        } else {
            c.startActivity(intent);
        }
    }

    /**
     * teamId goes out as userId and mCellPhone as consultId; the receiver sees only the keys.
     */
    public static void openDailyFollowup(Fragment c, int requestCode, long teamId, long mCellPhone) {
        Intent intent = new Intent(ACTION_FOLLOWUP_DAILY);
        intent.putExtra("userId",teamId);
        intent.putExtra("consultId", mCellPhone);
        c.startActivityForResult(intent, requestCode);
    }

    /**
     * mCellPhone is sent as userId, memberId as consultId and orderId as enterType, with no result
     * expected.
     */
    public static void openTempFollowup(Fragment c, long mCellPhone, long memberId, int orderId) {
        Intent intent = new Intent(ACTION_FOLLOWUP_TEMP);
        intent.putExtra("userId",mCellPhone);
        intent.putExtra("consultId", memberId);
        intent.putExtra("enterType",orderId);
        c.startActivity(intent);
    }

    /**
     * The report receives enterType and the consultation under consultantion, and answers with
     * requestCode.
     */
    public static void openFollowupReport(Fragment c, int enterType, int requestCode, ImConsultation info) {
        Intent intent = new Intent(DoctorNavigator.ACTION_FOLLOWUP_REPORT);
        intent.putExtra("enterType",enterType);
        intent.putExtra("consultantion",info);
        c.startActivityForResult(intent,requestCode);
    }

    /**
     * The friend's data is a String under friend_info; addDoctor uses the same key.
     */
    static public void openFriendDetail(Fragment c, String friendInfo) {
        Intent detailIntent = new Intent(ACTION_FRIEND_DETAIL);
        detailIntent.putExtra("friend_info",friendInfo);
        c.startActivity(detailIntent);
    }

    /**
     * Group creation by action, with no extras.
     */
    static public void openCreateGroup(Fragment c) {
        c.startActivity(new Intent(ACTION_CREATE_GROUP));
    }

    /**
     * 添加病人 from a colleague's chat menu: the doctor's QR code page, which a patient scans, as the
     * app's own 添加患者 opens it; a doctor not yet certified is told so.
     */
    static public void addPatient(Fragment c) {
        // The cached profile decides the path: it must exist, with status 2 and doctorInfo set.
        DoctorProfile profile = UserInfoCache.getInstance(c.getActivity()).getDoctorInfo();
        // status is null-checked first because comparing an Integer with 2 unboxes it and would
        // throw on null.
        if (profile != null && profile.status != null && profile.status == 2 && profile.doctorInfo != null) {
            PageNavigator.launchQrPage(c, profile, null, 1);
        } else {
            Toast.makeText(c.getActivity(), "您还未认证", Toast.LENGTH_SHORT).show();
        }
    }

    /** 添加医生 from a colleague's chat menu: that colleague's card as a doctor to add (friend type 1 shows its add control). */
    static public void addDoctor(Fragment c, String friendUserId) {
        // putExtra returns the same Intent, so both extras chain onto it before the start.
        c.startActivity(new Intent(ACTION_FRIEND_DETAIL).putExtra("friend_info", friendUserId).putExtra("friend_type", 1));
    }

    /**
     * Title and address travel under TITLE and URL.
     */
    public static void openWebView(Fragment c, String title, String url){
        Intent intent = new Intent(ACTION_GENERAL_WEB_VIEW);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        c.startActivity(intent);
    }

    /**
     * As openWebView, but the result returns to c with requestCode.
     */
    public static void openWebViewForResult(Fragment c,int requestCode,String title, String url){
        Intent intent = new Intent(ACTION_GENERAL_WEB_VIEW);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        c.startActivityForResult(intent,requestCode);
    }

    /**
     * The call screen's case file: the consultation's health record, opened on its record page.
     */
    public static void startChatVideoWithOrder(Context c, HealthRecord record) {
        // Chosen over the ConsultAppointment overload when the argument's static type is
        // HealthRecord.
        startHealthRecord(c, record);
    }

}
