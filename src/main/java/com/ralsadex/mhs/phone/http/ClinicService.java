/*
 * Entry point for clinic requests: each public method logs a method name taken from the current
 * stack, then hands DataExecutor.execute a ClinicServiceTasks worker built with the callback first
 * and the request values after it. The worker reads those values back by position, so the argument
 * order here must match the order its createCallback reads them. Results arrive later through the
 * nested callback interfaces as an Integer status, a ClinicStatus value or one from
 * ErrorUtils.parseErrorCode, plus a parsed payload that is null on failure.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;
import com.ralsadex.mhs.phone.http.bean.record.HealthRecord;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class ClinicService extends DataExecutor {
    private Context context;
    private String tag = ClinicService.class.getSimpleName();
    // 日志中取调用方方法名所用的栈深度
    private static int stackIndex = 3;


    public ClinicService(Context context) {
        this.context = context;
    }


    /**
     * doctorId, currentPage and pageSize are boxed and read by the worker at positions 1 to 3;
     * doctorId is sent to the server under the patientId field.
     */
    public void fetchRecordList(long doctorId, int currentPage, int pageSize, ClinicListCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new ClinicServiceTasks.ListMedicalRecords_r(callback, doctorId, currentPage, pageSize));
    }

    /**
     * The worker casts all nine values back by position after the callback, so a value of the
     * wrong type ends in SERVER_ERROR; descImage holds the upload keys that go with files.
     */
    public void submitDoctorCourse(String caseId, String doctorId, String descInfo, String diagnose, String recommendMedicine, String cure, String[] descImage ,  File[] files,String process, JsonCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new ClinicServiceTasks.ListDoctorCourse_r(callback,  caseId, doctorId, descInfo, diagnose, recommendMedicine, cure, descImage , files ,process));
    }

    public void fetchRecordInfo(long caseId, ClinicInfoCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new ClinicServiceTasks.CaseFileInfo_r(callback, caseId));
    }

    public void fetchConsultCourse (String caseId, ClinicDetailCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new ClinicServiceTasks.DoctorPrescriptionedDetailNew_r(callback, caseId));
    }

    public static class ClinicStatus {
        public static final int OK = 200;
        public static final int CREATED = 201;
        public static final int NOT_FOUND = 404;//服务器没找到请求的数据

        public static final int SERVER_ERROR = 500;//服务器错误,与服务器通讯出现异常时返回

    }




    /**
     * 功能说明：获取诊疗列表
     */
    public interface ClinicListCallback {
        public void onResult(Integer status,List<CaseFile> caseFiles);
    }



    /**
     * 获取诊疗详情回调
     *
     */
    public interface ClinicDetailCallback {
        public void onResult(Integer status, HealthRecord member);
    }


    /**
     * 获取诊疗详情回调
     *
     */
    public interface ClinicInfoCallback {
        public void onResult(Integer status, CaseFile member);
    }


    public interface JsonCallback {
        public void onResult(Integer status, JSONObject jsonobject);
    }
}
