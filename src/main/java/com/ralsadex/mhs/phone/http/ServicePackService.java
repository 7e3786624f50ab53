package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.phone.http.bean.IdBean;

/**
 * Each method hands one DoctorApiTasks worker to the inherited execute, and results arrive through
 * the given ResultListener.
 */
public class ServicePackService extends DataExecutor {
    /**
     * 搜索套餐
     * 
     * @param keyword
     * @param callback
     */
    public void searchPacks(String keyword, ResultListener callback) {
        execute(new DoctorApiTasks.AppointmentsByWeekTask(callback, keyword));
    }

    /**
     * 显示套餐列表的详细信息
     * 
     * @param bean
     * @param callback
     */
    public void loadPackCombos(IdBean bean, ResultListener callback) {
        execute(new DoctorApiTasks.AppointmentInfoTask(callback, bean));
    }

    /**
     * 选择医生
     * 
     * @param bean
     * @param callback
     */
    public void loadPackDoctors(IdBean bean, ResultListener callback) {
        execute(new DoctorApiTasks.MedicalRecordTask(callback, bean));
    }
}
