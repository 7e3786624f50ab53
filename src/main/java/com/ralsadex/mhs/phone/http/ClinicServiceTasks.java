/*
 * Background workers for the clinic requests: each createCallback rebuilds request parameters from
 * its args array, calls ApiClient, parses the reply and returns a Runnable CallbackTask carrying
 * the caller's callback from args[0], a status and a payload. A reply counts as success only when
 * it is non-null, has status 200 and a non-empty body; otherwise the status comes from
 * ErrorUtils.parseErrorCode and the payload is null. Any Exception, including a parse or cast
 * failure, is turned into SERVER_ERROR instead of escaping createCallback.
 */
package com.ralsadex.mhs.phone.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;
import com.ralsadex.mhs.phone.http.bean.record.HealthRecord;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClinicServiceTasks {


    private static final String logTag = "ClinicServiceWorker";

    /**
     * ListMedicalRecords_r posts to the list endpoint and CaseFileInfo_r posts to the info
     * endpoint.
     */
    private static String medicalRecordsUrl = "https://api.clinic.example:443/1/consult/medical_records";
    private static String medicalRecordInfoUrl = "https://api.clinic.example:443/1/consult/medical_record/info";

    /**
     * doctorCourseUrl receives the upload or retried GET from ListDoctorCourse_r; consultCourseUrl
     * receives the plain GET from DoctorPrescriptionedDetailNew_r.
     */
    private static String doctorCourseUrl = "https://api.clinic.example:443/1/health_record/course/doctor";
    private static String consultCourseUrl = "https://api.clinic.example:443/1/health_record/course/by_consult";
    /**
     * Fetches one page of medical records and reports List<CaseFile> through ClinicListCallback.
     */
    public static class ListMedicalRecords_r extends DataWorker {
        /**
         * The runtime class name, logged once at the start of each run.
         */
        private String taskName = getClass().getName();


        /**
         * Expects args as callback, id, page number and page size, in that order.
         */
        public ListMedicalRecords_r(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(logTag, taskName);
            Runnable callback = null;
            HttpResponse2 response = null;
            try {

                HashMap<String, String> data = new HashMap<String, String>();
                // Reading starts at 1 because args[0] is the callback.
                int index = 1;
                // Values are turned into text by string concatenation, so a null argument is sent
                // as the text null.
                data.put("patientId", "" + args[index++]);
                data.put("currentPage", "" + args[index++]);
                data.put("pageSize", "" + args[index++]);
                MhsLog.info(logTag, "请求服务器url:" + medicalRecordsUrl + ", patientId＝" + args[1]);
                response = ApiClient.post(medicalRecordsUrl, data);


                MhsLog.info(logTag, "服务器返回数据:" + response);

                // The body is decoded with the platform default charset, both in this check and in
                // the parsing below.
                if (response != null && response.statusCode == ClinicService.ClinicStatus.OK && !"".equals(new String(response.body))) {
                    Gson gson = new Gson();
                    // The token class fixes List<CaseFile> as the target type; passing the worker
                    // only ties the token to it and does not change the type.
                    Type type = new ClinicRecordListTypeToken(ListMedicalRecords_r.this).getType();

                    // The list sits under the data field of the reply, e.g. {"data":[...]}, so the
                    // root object is parsed first and only that field is handed to Gson.
                    JSONObject rootObject = new JSONObject(new String(response.body));
                    String dataStr = "";
                    if (rootObject != null) {
                        // optString gives an empty string when data is absent; Gson then returns
                        // null, the size call below throws, and the catch reports SERVER_ERROR.
                        dataStr = rootObject.optString("data");
                    }

                    List<CaseFile> caseFiles = gson.fromJson(dataStr, type);
                    MhsLog.info(logTag, "服务器返回成功:" + caseFiles.size());
                    callback = new CallbackTask(ClinicService.ClinicListCallback.class, args[0],ClinicService.ClinicStatus.OK, caseFiles);
                } else {

                    MhsLog.info(logTag, "服务器返回数据为空");
                    // response may be null here; whatever status parseErrorCode derives from it is
                    // passed on with a null list.
                    callback = new CallbackTask(ClinicService.ClinicListCallback.class, args[0],  ErrorUtils.parseErrorCode(response), null);

                }

            } catch (Exception e) {
                MhsLog.error(logTag, "服务器错误" + e);
                callback = new CallbackTask(ClinicService.ClinicListCallback.class, args[0],ClinicService.ClinicStatus.SERVER_ERROR, null);
            }
            return callback;
        }

    }



    /**
     * Submits a doctor's course entry, with optional file uploads, and reports the raw reply JSON
     * through JsonCallback.
     */
    public static class ListDoctorCourse_r extends DataWorker {
        private String taskName = getClass().getName();


        public ListDoctorCourse_r(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(logTag, taskName);
            Runnable callback = null;
            HttpResponse2 response = null;
            JSONObject rootObject = null;
            try {

                // Positions 1 to 9 follow the order ClinicService.submitDoctorCourse passes; each
                // cast throws ClassCastException on a mismatched type, which ends as SERVER_ERROR.
                int index = 1;
                String caseId = (String) args[index++] ;
                String doctorId = (String) args[index++] ;
                String descInfo = (String) args[index++] ;
                String diagnose = (String) args[index++] ;
                String recommendMedicine = (String) args[index++] ;
                String cure = (String) args[index++] ;
                String[] descImageKey = (String[]) args[index++] ;
                File[] descImage = (File[]) args[index++] ;
                String process = (String) args[index++] ;

                HashMap<String, String> data = new HashMap<String, String>();
                // consultId and memberId are added even when null; the optional fields below are
                // added only when TextUtils.isEmpty is false, that is, neither null nor zero
                // length.
                data.put("consultId",caseId);

                data.put("memberId", doctorId);

                if(!TextUtils.isEmpty(descInfo))
                data.put("descInfo", descInfo);
                if(!TextUtils.isEmpty(diagnose))
                data.put("diagnose", diagnose);
                if(!TextUtils.isEmpty(recommendMedicine))
                data.put("recommendMedicine", recommendMedicine);
                if(!TextUtils.isEmpty(cure))
                data.put("cure", cure);
                // The descImage form field carries the process argument, while the descImage keys
                // from submitDoctorCourse go to the upload as descImageKey.
                if(!TextUtils.isEmpty(process))
                data.put("descImage", process);

                MhsLog.info(logTag, "请求服务器url:" + doctorCourseUrl + ",param="+data);
                 // Only a null files array selects the retried GET; an empty array still goes
                 // through postFiles.
                 if (descImage != null) {
                    // descImageKey and the files are handed to postFiles together with the form
                    // fields.
                    response = ApiClient.postFiles(doctorCourseUrl, data,descImageKey, descImage);
                } else {
                     response = ApiClient.getRetry(doctorCourseUrl, data);
                }

                MhsLog.info(logTag, "服务器返回数据:" + new String(response.body));

                if (response != null && response.statusCode == ClinicService.ClinicStatus.OK && !"".equals(new String(response.body))) {

                     // Success passes the whole reply object, not a data field, to the callback.
                     rootObject = new JSONObject(new String(response.body));
                    callback = new CallbackTask(ClinicService.JsonCallback.class, args[0],ClinicService.ClinicStatus.OK, rootObject);
                } else {

                    MhsLog.info(logTag, "服务器返回数据为空");
                    callback = new CallbackTask(ClinicService.JsonCallback.class, args[0],  ErrorUtils.parseErrorCode(response),null);

                }

            } catch (Exception e) {
                MhsLog.error(logTag, "服务器错误" + e );
                // rootObject is declared before the try so the catch can pass it on; it is null
                // unless the reply had already been parsed.
                callback = new CallbackTask(ClinicService.JsonCallback.class, args[0],ClinicService.ClinicStatus.SERVER_ERROR, rootObject);
            }
            return callback;
        }

    }


    /**
     * Loads the course detail for a consultation and reports it as a HealthRecord through
     * ClinicDetailCallback.
     */
    public static class DoctorPrescriptionedDetailNew_r extends DataWorker {
        private String taskName = getClass().getName();


        public DoctorPrescriptionedDetailNew_r(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(logTag, taskName);
            Runnable callback = null;
            HttpResponse2 response = null;
            HealthRecord struct = null;
            try {
                MhsLog.info(logTag, "请求服务器url:" + consultCourseUrl);
                HashMap<String, String> data = new HashMap<String, String>();
                int index = 1;
                // Only position 1, the case id from fetchConsultCourse, is read, and it is sent as
                // consultId.
                data.put("consultId", "" + args[index++]);

                String jsonString = "";
                response = ApiClient.get(consultCourseUrl, data);
                MhsLog.info(logTag, "服务器返回数据:" + response);

                if (response != null && response.statusCode == ClinicService.ClinicStatus.OK && !"".equals(new String(response.body))) {
                    Gson gson = new Gson();
                    jsonString = new String(response.body);
                    // The whole body is mapped to HealthRecord here, unlike the list worker, which
                    // unwraps a data field first.
                    struct = gson.fromJson(jsonString, HealthRecord.class);
                    callback = new CallbackTask(ClinicService.ClinicDetailCallback.class, args[0],ClinicService.ClinicStatus.OK, struct);
                } else {

                    MhsLog.info(logTag, "服务器返回数据为空");
                    callback = new CallbackTask(ClinicService.ClinicDetailCallback.class, args[0],  ErrorUtils.parseErrorCode(response), null);

                }

            } catch (Exception e) {
                MhsLog.error(logTag, "服务器错误" + e);
                callback = new CallbackTask(ClinicService.ClinicDetailCallback.class, args[0],ClinicService.ClinicStatus.SERVER_ERROR, null);
            }
            return callback;
        }

    }



    /**
     * Loads one medical record by id and reports it as a CaseFile through ClinicInfoCallback.
     */
    public static class CaseFileInfo_r extends DataWorker {
        private String taskName = getClass().getName();


        public CaseFileInfo_r(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(logTag, taskName);
            Runnable callback = null;
            HttpResponse2 response = null;
            CaseFile struct = null;
            try {
                MhsLog.info(logTag, "请求服务器url:" + medicalRecordInfoUrl);
                HashMap<String, String> data = new HashMap<String, String>();
                int index = 1;
                // The caseId from fetchRecordInfo arrives boxed as a Long and is sent as the id
                // field.
                data.put("id", "" + args[index++]);

                String jsonString = "";
                // Unlike the detail worker, this one posts its parameters instead of sending a
                // GET.
                response = ApiClient.post(medicalRecordInfoUrl,data);
                MhsLog.info(logTag, "服务器返回数据:" + response);

                if (response != null && response.statusCode == ClinicService.ClinicStatus.OK && !"".equals(new String(response.body))) {
                    Gson gson = new Gson();
                    jsonString = new String(response.body);
                    // The whole body is mapped to CaseFile; a body that is not a JSON object makes
                    // Gson throw, and the catch reports SERVER_ERROR.
                    struct = gson.fromJson(jsonString, CaseFile.class);
                    callback = new CallbackTask(ClinicService.ClinicInfoCallback.class, args[0],ClinicService.ClinicStatus.OK, struct);
                } else {

                    MhsLog.info(logTag, "服务器返回数据为空");
                    callback = new CallbackTask(ClinicService.ClinicInfoCallback.class, args[0],  ErrorUtils.parseErrorCode(response), null);

                }

            } catch (Exception e) {
                MhsLog.error(logTag, "服务器错误" + e);
                callback = new CallbackTask(ClinicService.ClinicInfoCallback.class, args[0],ClinicService.ClinicStatus.SERVER_ERROR, null);
            }
            return callback;
        }

    }

}
