/*
 * Forwards appointment and medical-record queries to DoctorApiTasks tasks through the inherited
 * execute. It passes the caller's listener first and the date string or IdBean second.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.phone.http.bean.IdBean;

public class ServicePackService extends DataExecutor {
    /**
     * 一周预约
     * 
     * @param date
     * @param callback
     */
    public void getAppointmentsByWeek(String date, ResultListener callback) {
        // The date string goes to the task unchanged; no format check happens here.
        execute(new DoctorApiTasks.AppointmentsByWeekTask(callback, date));
    }

    /**
     * 预约信息
     * 
     * @param bean
     * @param callback
     */
    public void getAppointmentInfo(IdBean bean, ResultListener callback) {
        execute(new DoctorApiTasks.AppointmentInfoTask(callback, bean));
    }

    /**
     * 根据会诊ID获取就诊病历
     * 
     * @param bean
     * @param callback
     */
    public void getMedicalRecordByConsult(IdBean bean, ResultListener callback) {
        execute(new DoctorApiTasks.MedicalRecordTask(callback, bean));
    }
}
