/*
 * Turns each request for health record data into a background task and hands it to the inherited
 * execute. Most methods only wrap their arguments, together with the caller's TypedCallback, into
 * a HealthRecordApi2 task, and the callback always comes first in the task's arguments. Two
 * workers are defined here instead, one for a diagnosis list and one for a single health record.
 * Each issues a GET, parses the JSON with Gson and answers with a DataWorker.CallbackTask carrying
 * a code: 200 with data, 201 when the reply is not usable and 500 when anything throws.
 */
package com.ralsadex.fortunedrpro.emr.api;

import android.content.Context;

import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.emr.model.Attachment;
import com.ralsadex.fortunedrpro.emr.model.Collaborator;
import com.ralsadex.fortunedrpro.emr.parser.ClinicalDataParser.HabitParser;
import com.ralsadex.fortunedrpro.emr.parser.ClinicalDataParser.PatientParser;
import com.ralsadex.fortunedrpro.emr.parser.CourseHolder.CourseDetailParser;
import com.ralsadex.fortunedrpro.emr.parser.CourseHolder.CourseListParser;
import com.ralsadex.fortunedrpro.emr.parser.CourseHolder.DrugListParser;
import com.ralsadex.fortunedrpro.emr.parser.DepartmentDataParser.DepartmentInfo;
import com.ralsadex.fortunedrpro.emr.parser.DepartmentDataParser.DepartmentListParser;
import com.ralsadex.fortunedrpro.emr.parser.DepartmentDataParser.DepartmentSummary;
import com.ralsadex.fortunedrpro.emr.parser.ExamHolder.ExamParser;
import com.ralsadex.fortunedrpro.emr.parser.RecordParser.AllergyParser;
import com.ralsadex.fortunedrpro.emr.parser.RecordParser.DrugParser;
import com.ralsadex.fortunedrpro.emr.parser.RecordParser.VaccineParser;
import com.ralsadex.fortunedrpro.emr.parser.VitalSignsHolder.VitalSigns;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.record.HealthRecord;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthRecordApi extends DataExecutor {

    /**
     * Only set by the Context constructor; the instances built by HealthRecordSync and fetchRecord
     * use the no-argument form and leave it null.
     */
    private Context context;

    public HealthRecordApi() {

    }

    public HealthRecordApi(Context context) {
        super();
        this.context = context;
    }


    /**
     * Runs DownloadAuthRecordsTask. HealthRecordSync.loadMembers passes its access token as appId,
     * the listener id as personId and null as lastUpdated.
     */
    public void fetchHealthRecords(final String appId, final Integer personId, final String doctorId, final java.util.Date lastUpdated, final TypedCallback<PatientParser> callback) {
        execute(new HealthRecordApi2.DownloadAuthRecordsTask(callback, appId, personId, doctorId, lastUpdated));
    }

    /**
     * Runs DownloadMemberWithDoctorTask; loadMemberInfo calls it with the person id and the doctor
     * id taken from the cached room info.
     */
    public void fetchDiagnoseRecords(final String appId, final Integer patientId, final String doctorId, final java.util.Date lastUpdated, final TypedCallback<PatientParser> callback) {
        execute(new HealthRecordApi2.DownloadMemberWithDoctorTask(callback, appId, patientId, doctorId, lastUpdated));
    }

    public void fetchMemberRecords(final String appId, final Integer memberId, final java.util.Date lastUpdated,
                                   final TypedCallback<HabitParser> callback) {
        // Runs DownloadMemberDetailsTask, and the answer arrives as a HabitParser.
        execute(new HealthRecordApi2.DownloadMemberDetailsTask(callback, appId, memberId, lastUpdated));
    }

    public void fetchAllergyRecords(final String appId, final Integer memberId, final java.util.Date lastUpdated,
                                    final TypedCallback<VitalSigns> callback) {
        // Runs DownloadHealthBmiTask; the answer is typed as VitalSigns.
        execute(new HealthRecordApi2.DownloadHealthBmiTask(callback, appId, memberId, lastUpdated));
    }

    public void fetchVaccineRecords(final String appId, final Integer memberId, final java.util.Date lastUpdated,
                                    final TypedCallback<VitalSigns> callback) {
        // Runs DownloadHealthGluTask; the answer is typed as VitalSigns.
        execute(new HealthRecordApi2.DownloadHealthGluTask(callback, appId, memberId, lastUpdated));
    }

    public void fetchMedicineRecords(final String appId, final Integer memberId, final java.util.Date lastUpdated,
                                     final TypedCallback<VitalSigns> callback) {
        // Runs DownloadHealthBpTask; the answer is typed as VitalSigns.
        execute(new HealthRecordApi2.DownloadHealthBpTask(callback, appId, memberId, lastUpdated));
    }

    public void fetchAllergyDetails(final String appId, Integer patientId, final java.util.Date lastUpdated,
                                    final TypedCallback<AllergyParser> callback) {
        // Runs DownloadMemberByIdTask with an AllergyParser answer; loadAllergies calls it with
        // the member's serverId and a null lastUpdated.
        execute(new HealthRecordApi2.DownloadMemberByIdTask(callback, appId, patientId, lastUpdated));
    }

    public void fetchVaccineDetails(final String appId, Integer patientId, final java.util.Date lastUpdated,
                                    final TypedCallback<VaccineParser> callback) {
        // Runs DownloadHistVaccinesTask; loadVaccines passes the member's serverId, and
        // VaccineCallback receives the VaccineParser.
        execute(new HealthRecordApi2.DownloadHistVaccinesTask(callback, appId, patientId, lastUpdated));
    }

    public void fetchDrugDetails(final String appId, Integer patientId, final java.util.Date lastUpdated,
                                 final TypedCallback<DrugParser> callback) {
        // Runs DownloadHistMedicineTask; loadMedicines passes the member's serverId, and
        // DrugCallback receives the DrugParser.
        execute(new HealthRecordApi2.DownloadHistMedicineTask(callback, appId, patientId, lastUpdated));
    }

    public void fetchDiseaseDetails(final String appId, Integer patientId, final java.util.Date lastUpdated,
                                    final TypedCallback<CourseListParser> callback) {
        // Runs DownloadDiseaseInfoTask for loadDiseases, whose DiseaseCallback uses the
        // CourseListParser to decide whether the history steps follow.
        execute(new HealthRecordApi2.DownloadDiseaseInfoTask(callback, appId, patientId, lastUpdated));
    }

    public void fetchDiseaseInfo(final String appId, final Integer courseId,
                                 final TypedCallback<CourseDetailParser> callback) {
        // Runs DownloadAllDiseaseTask for one course id with no date; loadDiseaseDetail pairs it
        // with DiseaseDetailCallback.
        execute(new HealthRecordApi2.DownloadAllDiseaseTask(callback, appId, courseId));
    }

    public void fetchDiseaseDetail(final String appId, final Integer patientId,
                                   final TypedCallback<DrugListParser> callback) {
        // Runs DownloadTreatmentDrugTask for a patient id and answers with a DrugListParser.
        execute(new HealthRecordApi2.DownloadTreatmentDrugTask(callback, appId, patientId));
    }

    public void fetchCheckupItems(final String appId, final Integer memberId,
                                   final TypedCallback<ExamParser> callback) {
        // Runs DownloadCheckupTask without a date; loadCheckupAbnormality passes the member's
        // serverId.
        execute(new HealthRecordApi2.DownloadCheckupTask(callback, appId, memberId));
    }

    public void saveAttachment(final String appId, Attachment a,
                               final TypedCallback<DepartmentInfo> callback) {
        // Runs DownloadAttachmentTask for one attachment. HealthRecordSync.loadAttachments calls
        // this once per attachment with a NoopCallback, so the DepartmentInfo answer is dropped
        // there.
        execute(new HealthRecordApi2.DownloadAttachmentTask(callback, appId, a));
    }

    public void fetchPortrait(final String appId, final Integer patientId,
                              final TypedCallback<DepartmentSummary> cb) {
        // Runs DownloadPortraitTask; loadPortrait passes the member's serverId, and
        // PortraitCallback only logs the answer's title.
        execute(new HealthRecordApi2.DownloadPortraitTask(cb, appId, patientId));
    }

    public void fetchRecordDetail(final String appId, final Long recordId, final String token, final TypedCallback<DepartmentListParser> cb){
        // Runs DownloadSearchDoctorTask with a record id and a token kept apart from appId;
        // HealthRecordSync.fetchRecord is the caller here.
        execute(new HealthRecordApi2.DownloadSearchDoctorTask(cb, appId, recordId, token));
    }

    /** 产生任务来获得诊断列表**/
    public void fetchDiagnoses(final String memberId, final String diagnose, final DiagnoseListCallback cb){
        // The callback goes first so DiagnoseListWorker finds it at params[0], with memberId at
        // index 1 and diagnose at index 2.
        execute(new DiagnoseListWorker(cb, memberId, diagnose));
    }

    /**
     * Receives 200 with the parsed list, which is empty when the reply had no data key, or else
     * 201 or 500 with a null list.
     */
    public interface DiagnoseListCallback{
        void onResult(Integer result, List<Collaborator> list);
    }

    /**
     * Builds the callback task for a diagnosis list. It reads memberId and diagnose from params,
     * sends them as parameters of a GET to diagnoseUrl and turns the reply into a Collaborator
     * list.
     */
    public static class DiagnoseListWorker extends DataWorker {
        private String tag = getClass().getName();

        public DiagnoseListWorker(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            MhsLog.info("GetDiagnoseListWorker", tag);
            // Every path below assigns this, so the returned task is never null: the if or else
            // inside the try, or the catch when anything throws.
            DataWorker.CallbackTask callbackTask = null;

            try {
                String memberId = (String)params[1];
                String diagnose = (String)params[2];
                HashMap<String, String> url_parameters = new HashMap<String, String>();
                url_parameters.put("memberId", memberId);
                url_parameters.put("diagnose", diagnose);

                MhsLog.info("GetDiagnoseListWorker", "请求服务器url:" + diagnoseUrl + ",token=");

                HttpResponse2 httpResponse = ApiClient.get(diagnoseUrl, url_parameters);

                MhsLog.error("GetDiagnoseListWorker", "服务器返回数据:" + new String(httpResponse.body));
                // A reply is used only with status 200 and a non-empty body. For example, status
                // 404, or 200 with an empty body, sends 201 and a null list.
                if(httpResponse!=null && httpResponse.statusCode==200  && !"".equals(new String(httpResponse.body))) {
                    String json = new String (httpResponse.body);
                    JSONObject jsonResponse = new JSONObject(json);
                    List<Collaborator> list = new ArrayList<Collaborator>();
                    // Without a data key the list stays empty but is still sent with 200.
                    if(jsonResponse.has("data")){
                        String data = jsonResponse.getString("data");
                        Gson gson = new Gson();
                        // The token subclass's getType() gives Gson ArrayList<Collaborator> rather
                        // than a raw list.
                        list = gson.fromJson(data, new DiagnoseListTypeToken(this).getType());
                    }
                    callbackTask = new DataWorker.CallbackTask(DiagnoseListCallback.class,  params[0], HttpURLConnection.HTTP_OK, list);
                }else {
                    callbackTask = new DataWorker.CallbackTask(DiagnoseListCallback.class,  params[0], HttpURLConnection.HTTP_CREATED, null);
                }
            } catch (Exception ex) {
                // Any exception, such as a JSONException from malformed text, becomes 500 with a
                // null list.
                callbackTask = new DataWorker.CallbackTask(DiagnoseListCallback.class,  params[0], HttpURLConnection.HTTP_INTERNAL_ERROR, null);
            }
            return callbackTask;
        }
    }

    /**
     * Receives 200 with the parsed HealthRecord, or else 201 or 500 with null.
     */
    public interface HealthRecordCallback{
        void onResult(Integer result, HealthRecord healthRecord);
    }

    /** 获得健康档案数据**/
    public void fetchHealthRecordById(final String id, final HealthRecordCallback callback){
        // The callback goes first so HealthRecordByIdWorker finds it at params[0] and the id at
        // params[1].
        execute(new HealthRecordByIdWorker(callback, id));
    }

    /**
     * Fetches one record by id. It sends a GET to healthRecordByIdUrl with the id parameter and
     * maps the whole body, not a data field, onto HealthRecord with Gson.
     */
    public static class HealthRecordByIdWorker extends DataWorker {
        private String tag = getClass().getName();

        public HealthRecordByIdWorker(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            MhsLog.info("GetHealthRecordListWorker", tag);
            DataWorker.CallbackTask callbackTask = null;
            // This default object never reaches the callback, because success replaces it with the
            // parsed record and the other paths send null.
            HealthRecord healthRecord = new HealthRecord();
            try {
                String id = (String)params[1];
                HashMap<String, String> url_parameters = new HashMap<String, String>();
                url_parameters.put("id", id);

                MhsLog.info("GetHealthRecordListWorker", "请求服务器url:" + healthRecordByIdUrl + ",token=");

                HttpResponse2 httpResponse = ApiClient.get(healthRecordByIdUrl, url_parameters);

                MhsLog.error("GetHealthRecordListWorker", "服务器返回数据:" + new String(httpResponse.body));
                // Same acceptance rule as the diagnosis list: status 200 and a non-empty body, or
                // else 201 with null.
                if(httpResponse!=null && httpResponse.statusCode==200  && !"".equals(new String(httpResponse.body))) {
                    Gson gson = new Gson();
                    healthRecord = gson.fromJson(new String (httpResponse.body), HealthRecord.class);

                    callbackTask = new DataWorker.CallbackTask(HealthRecordCallback.class,  params[0], HttpURLConnection.HTTP_OK, healthRecord);
                }else {
                    callbackTask = new DataWorker.CallbackTask(HealthRecordCallback.class,  params[0], HttpURLConnection.HTTP_CREATED, null);
                }
            } catch (Exception ex) {
                // Any exception, such as a Gson syntax error, gives 500 with null.
                callbackTask = new DataWorker.CallbackTask(HealthRecordCallback.class,  params[0], HttpURLConnection.HTTP_INTERNAL_ERROR, null);
            }
            return callbackTask;
        }
    }

    /**
     * Both request URLs are built from this base once, when the class initializes.
     */
    private static final String BASE_URL = "https://api.records.example:443/1";
    private static String diagnoseUrl =  BASE_URL + "/health_record/course/by_diagnose";
    private static String healthRecordByIdUrl =  BASE_URL + "/health_record/course/by_id";


}
