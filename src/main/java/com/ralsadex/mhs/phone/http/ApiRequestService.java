package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.PageInfo;
import com.ralsadex.mhs.phone.http.bean.PagedIdBean;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorEvaluateBriefsResp;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorScheduleList;
import com.ralsadex.mhs.phone.http.bean.doctor.SearchDoctorResp;

import java.util.List;

/**
 * 医生列表相关。
 */

public class ApiRequestService extends DataExecutor {
	/**
	 * Every request builds one DoctorApi task, passing the callback as its first argument, and
	 * queues it through DataExecutor.execute. Nothing is returned; results arrive only through the
	 * callback. Unlike HealthForumService2, nothing is logged here.
	 */
	public void requestUserInfo(long user, final SingleItemCallback callback) {
		DoctorApi.DoctorInfo workerTask = new DoctorApi.DoctorInfo(callback, user);
		execute(workerTask);
	}
	public interface SingleItemCallback {
		void onResult(Integer code, Doctor info);
	}
	/**
	 * This shares SingleItemCallback with requestUserInfo, so one handler can serve both lookups.
	 */
	public void requestUserFollowers(long user, final SingleItemCallback callback) {
		DoctorApi.DoctorInfoByUserId workerTask = new DoctorApi.DoctorInfoByUserId(callback, user);
		execute(workerTask);
	}

	public void requestItemDetail(long doctor, long date, final ScheduleListCallback callback) {
		DoctorApi.DoctorScheduleByDay workerTask = new DoctorApi.DoctorScheduleByDay(callback, doctor, date);
		execute(workerTask);
	}
	public interface ScheduleListCallback {
		void onResult(Integer code, DoctorScheduleList info);
	}

	/**
	 * start and after are passed straight through in the same position to each search task;
	 * DoctorApi decides what they mean.
	 */
	public void requestItemStats(long depart, long start, long after, final SearchDoctorCallback callback) {
		DoctorApi.DoctorSearchByStdDept workerTask = new DoctorApi.DoctorSearchByStdDept(callback, depart, start, after);
		execute(workerTask);
	}
	public interface SearchDoctorCallback {
		void onResult(Integer code, SearchDoctorResp info);
	}

	public void requestItemByName(long user, String depart, long start, long after, final SearchDoctorCallback callback) {
		DoctorApi.DoctorSearchByDeptName workerTask = new DoctorApi.DoctorSearchByDeptName(callback, user, depart, start, after);
		execute(workerTask);
	}
	public void requestNamedStats(String disease, long start, long after, final SearchDoctorCallback callback) {
		DoctorApi.DoctorSearchByDisease workerTask = new DoctorApi.DoctorSearchByDisease(callback, disease, start, after);
		execute(workerTask);
	}
	/**
	 * sortType is a boxed Integer, so null can be passed; this method does not check it before
	 * building the task.
	 */
	public void requestIndexedItem(Integer sortType, String area, long start, long after, final SearchDoctorCallback callback) {
		DoctorApi.DoctorSearchByType workerTask = new DoctorApi.DoctorSearchByType(callback, sortType, area, start, after);
		execute(workerTask);
	}
	public void requestNamedItemStats(String name, long start, long after, long index, final SearchDoctorCallback callback) {
		DoctorApi.DoctorSearchByName workerTask = new DoctorApi.DoctorSearchByName(callback, name, start, after, index);
		execute(workerTask);
	}

	public void requestRecordStats(long drId, long start, long after, final ItemCallback callback) {
		DoctorApi.ConsultEvaluates workerTask = new DoctorApi.ConsultEvaluates(callback, drId, start, after);
		execute(workerTask);
	}
	public interface ItemCallback {
		void onResult(Integer code, DoctorEvaluateBriefsResp info);
	}

	/**
	 * The seven arguments go to ConsultEvaluate in this exact order; reordering them here shifts
	 * every value.
	 */
	public void requestRecordPage(long start, long after, int index, int size, int way, String id, final IntPairCallback callback) {
		DoctorApi.ConsultEvaluate workerTask = new DoctorApi.ConsultEvaluate(callback, start, after, index, size, way, id);
		execute(workerTask);
	}
	public interface IntPairCallback {
		void onResult(Integer code, Integer value);
	}

	public void requestRootList(final ListResultCallback callback) {
		DoctorApi.RecommendedDoctors workerTask = new DoctorApi.RecommendedDoctors(callback);
		execute(workerTask);
	}
	public interface ListResultCallback {
		void onResult(Integer code, List<Doctor> list);
	}

	/**
	 * This takes a plain ResultListener rather than a typed callback, so the result's shape is set
	 * by DoctorSchedule.
	 */
	public void requestCountedList(long user, int cat, int index, int size, ResultListener callback) {
		DoctorApi.DoctorSchedule workerTask = new DoctorApi.DoctorSchedule(callback, user, cat, index, size);
		execute(workerTask);
	}
	
	/**
	 * 连接医生。
	 */
	public void requestPairedItem(long uid, long doctorId, ResultListener callback) {
		DoctorApi.PatientDoctorScan workerTask = new DoctorApi.PatientDoctorScan(callback, uid, doctorId);
		execute(workerTask);
	}

	/*
	 * 取消对医生的连接。
	 */
	public void requestItemById(long pid, ResultListener callback) {
		DoctorApi.PatientDoctorDelete workerTask = new DoctorApi.PatientDoctorDelete(callback, pid);
		execute(workerTask);
	}

	public void requestEntryDetail(PageInfo param, ResultListener callback) {
		DoctorApi.PatientDoctorSearch workerTask = new DoctorApi.PatientDoctorSearch(callback, param);
		execute(workerTask);
	}

	public void requestBeanDetail(IdBean id, ResultListener callback) {
		DoctorApi.DeptStatus workerTask = new DoctorApi.DeptStatus(callback, id);
		execute(workerTask);
	}

	/**
	 * HealthCheck takes only the listener, with no request parameters.
	 */
	public void requestAll(ResultListener callback) {
		DoctorApi.HealthCheck workerTask = new DoctorApi.HealthCheck(callback);
		execute(workerTask);
	}

	public void requestBeanList(PagedIdBean param, ResultListener callback) {
		DoctorApi.ServicePackSearch workerTask = new DoctorApi.ServicePackSearch(callback, param);
		execute(workerTask);
	}
}
