/*
 * Drives the download of one member's health record as a chain of Handler messages. run takes the
 * member, records its serverId-to-personId pair and posts the portrait step. Each load method
 * issues its request through HealthRecordApi and mostly posts the next step itself, while the
 * callbacks fill fields of member and post the steps that depend on an answer. The inherited
 * message field carries the access token into every request, and the sync ends when MSG_COMPLETED
 * hands member to the listener.
 */
package com.ralsadex.fortunedrpro.emr.api;

import android.content.Context;
import android.os.Handler;

import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.emr.EmrModels;
import com.ralsadex.fortunedrpro.emr.model.Attachment;
import com.ralsadex.fortunedrpro.emr.parser.DepartmentDataParser.DepartmentListParser;
import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.mhs.phone.f.NetworkTask;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步就诊人健康档案数据。
 */
public class HealthRecordSync extends NetworkTask {
    /**
     * Message codes for syncHandler. Only portrait, checkup, disease info, the three history codes
     * and completed trigger work; the rest are only logged.
     */
    public static final int MSG_MEMBER_BASE_INFO = 1;
    public static final int MSG_MEMBER_PORTRAIT = 2;
    public static final int MSG_HEALTH_BMI = 3;
    public static final int MSG_HEALTH_GLU = 4;
    public static final int MSG_HEALTH_BP = 5;
    public static final int MSG_HEALTH_HABITS = 6;
    public static final int MSG_HISTORY_ALLERGY = 7;
    public static final int MSG_HISTORY_VACCINE = 8;
    public static final int MSG_HISTORY_MEDICINE = 9;
    public static final int MSG_DISEASE_INFO = 10;
    public static final int MSG_DISEASE_DETAILS = 11;
    public static final int MSG_SYNC_RESERVED = 15;
    public static final int MSG_DISEASE_ATTACHMENT = 16;
    public static final int MSG_CHECKUP_ABNORMALITY = 17;
    public static final int MSG_COMPLETED = 20;

    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * constructs this sync, and that thread needs one. Every step then runs on that thread in
     * posting order.
     */
    Handler syncHandler = new SyncHandler(this);


    private Room doctor;
    private String doctorId;

    private HealthRecordApi api = null;

    /**
     * Filled by run with serverId mapped to personId, and cleared by loadMembers and
     * loadMemberInfo.
     */
    Map<Integer, Integer> memberIdsMapping;
    private Map<Integer, Integer> diseaseMapping;

    /**
     * Shared with the callbacks, which write its allergies, vaccines, drugs, diseases and checkup
     * items, and sent to the listener on MSG_COMPLETED.
     */
    EmrModels.PatientRecord member = null;
    EmrModels.DiseaseRecord diseaseRecord = null;

    /**
     * pendingCount is how many history answers to wait for and loadedCount how many have come;
     * loadAllergies sets them to 3 and 0.
     */
    private int pendingCount = 0;
    private int loadedCount = 0;

    /**
     * Reads the login info and the cached room info through the inherited context. userId goes to
     * toastDuration, the access token to message, and the room's doctorUserId, as text, to
     * doctorId, which stays null without room info.
     */
    public HealthRecordSync() {
        tag = HealthRecordSync.class.getSimpleName();
        LoginInfo loginInfo = UserMgr.getInstance(context).getLoginInfo();
        doctor = UserInfoCache.getInstance(context).getRoomInfo();
        if (doctor != null) {
            doctorId = doctor.doctorUserId + "";
        }
        if (loginInfo != null) {
            toastDuration = loginInfo.userId;
            message = loginInfo.accessToken; // the access token that every fetch below sends
        }

        api = new HealthRecordApi();
        memberIdsMapping = new HashMap<Integer, Integer>();
        diseaseMapping = new HashMap<Integer, Integer>();
    }

    public HealthRecordSync(int minNetworkType) {
        super(minNetworkType);
        tag = HealthRecordSync.class.getSimpleName();
        LoginInfo loginInfo = UserMgr.getInstance(context).getLoginInfo();
        doctor = UserInfoCache.getInstance(context).getRoomInfo();
        if (doctor != null) {
            doctorId = doctor.doctorUserId + "";
        }
        if (loginInfo != null) {
            toastDuration = loginInfo.userId;
            message = loginInfo.accessToken; // the access token that every fetch below sends
        }

        api = new HealthRecordApi();
        memberIdsMapping = new HashMap<Integer, Integer>();
        diseaseMapping = new HashMap<Integer, Integer>();
    }

    @Override
    protected void run(Object... objs) {
        // objs[0] must be a PatientRecord or null. A null member posts nothing, so the chain never
        // starts and no MSG_COMPLETED follows.
        member = (EmrModels.PatientRecord) objs[0];
        if (member != null) {
            memberIdsMapping.put(member.serverId, member.personId);
            syncHandler.obtainMessage(MSG_MEMBER_PORTRAIT).sendToTarget();
        }
    }

    public void loadMembers(int listenerId) {
        // Does nothing when checkNetwork fails; otherwise the patient list reaches the listener
        // through MemberListCallback.
        if (checkNetwork()) {
            memberIdsMapping.clear();
            api.fetchHealthRecords(message, listenerId, doctorId, null, new MemberListCallback(this));
        }
    }

    public void loadMemberInfo(Integer personId) {
        memberIdsMapping.clear();
        api.fetchDiagnoseRecords(message, personId, doctorId, null, new MemberInfoCallback(this));
    }

    public void loadAllergies() {
        if (member != null && member.serverId > 0) {
            pendingCount = 3; // the allergy, vaccine and drug answers that MSG_COMPLETED waits for
            loadedCount = 0;
            // The next step is posted right after this request, so the vaccine and drug requests
            // go out without waiting for the allergy answer.
            api.fetchAllergyDetails(message, member.serverId, null, new AllergyCallback(this));
            syncHandler.obtainMessage(MSG_HISTORY_VACCINE).sendToTarget();
        }
    }

    public void loadVaccines() {
        if (member != null && member.serverId > 0) {
            api.fetchVaccineDetails(message, member.serverId, null, new VaccineCallback(this));
            syncHandler.obtainMessage(MSG_HISTORY_MEDICINE).sendToTarget();
        }
    }

    public void loadMedicines() {
        if (member != null && member.serverId > 0) {
            // This is the last history request. Nothing is posted here, since the third answer to
            // arrive posts MSG_COMPLETED through historyAnswered.
            api.fetchDrugDetails(message, member.serverId, null, new DrugCallback(this));
        }
    }

    /**
     * Counts one allergy, vaccine or drug answer, with data or without; the last of the three
     * posts MSG_COMPLETED.
     */
    void historyAnswered() {
        // The pre-increment counts before comparing, so with pendingCount 3 the answers 1, 2 and 3
        // post the message only on the third, and a fourth would not match again.
        if (++loadedCount == pendingCount) {
            syncHandler.obtainMessage(MSG_COMPLETED).sendToTarget();
        }
    }

    public void loadCheckupAbnormality() {
        if (member != null && member.serverId > 0) {
            api.fetchCheckupItems(message, member.serverId, new CheckupCallback(this));
            syncHandler.obtainMessage(MSG_DISEASE_INFO).sendToTarget();
        }
    }

    public void loadDiseases() {
        if (member != null && member.serverId > 0) {
            diseaseMapping.clear();
            api.fetchDiseaseDetails(message, member.serverId, null, new DiseaseCallback(this));
        }
    }

    public void loadDiseaseDetail(Integer recordId) {
        // Not part of the message chain; DiseaseDetailCallback delivers the record to the listener
        // and starts its attachment downloads.
        api.fetchDiseaseInfo(message, recordId, new DiseaseDetailCallback(this));
    }

    public void loadAttachments(Attachment[] attachs) {
        // Issues one saveAttachment request per element. The array must be non-null, which the
        // caller in DiseaseDetailCallback checks each time.
        for (Attachment a : attachs) {
            api.saveAttachment(message, a, new NoopCallback(this));
        }
    }

    /**
     * Chain order: portrait, checkup, diseases, then, after the disease list arrives, allergies,
     * vaccines and medicines. Each step posts the next one right after issuing its request, not
     * from its callback; MSG_COMPLETED comes from the last of the allergy, vaccine and drug answers.
     */
    public void loadPortrait() {
        // Like every chain step, a null member or a serverId of 0 or less stops here without
        // posting anything.
        if (member != null && member.serverId > 0) {
            api.fetchPortrait(message, member.serverId, new PortraitCallback(this));
            syncHandler.obtainMessage(MSG_CHECKUP_ABNORMALITY).sendToTarget();
        }
    }

    public static void fetchRecord(Context context, String appId, Long recordId, String token, final TypedCallback<DepartmentListParser> callback) {
        HealthRecordApi api = new HealthRecordApi();
        api.fetchRecordDetail(appId, recordId, token, callback);
    }

}
