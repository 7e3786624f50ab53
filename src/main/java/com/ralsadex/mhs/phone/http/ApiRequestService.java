/*
 * Turns each doctor-related request into a DoctorApi worker built from the caller's arguments and
 * hands it to the inherited DataExecutor.execute. Every method passes the callback to the worker
 * as its first constructor argument, ahead of the request values. The nested interfaces fix the
 * result type that each group of requests delivers next to an Integer code, while the later
 * requests take a plain ResultListener. No method here checks or changes its arguments, so IDs,
 * paging values and null strings reach the worker unaltered.
 */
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
	public void requestDoctorInfo(long doctorId, final SingleItemCallback callback) {
		DoctorApi.DoctorInfo workerTask = new DoctorApi.DoctorInfo(callback, doctorId);
		execute(workerTask);
	}
	/**
	 * Result type for both single-doctor lookups: the code plus the Doctor.
	 */
	public interface SingleItemCallback {
		void onResult(Integer code, Doctor info);
	}
	/**
	 * This shares SingleItemCallback with requestDoctorInfo, so one handler can serve both lookups.
	 */
	public void requestDoctorInfoByUserId(long doctorUserId, final SingleItemCallback callback) {
		DoctorApi.DoctorInfoByUserId workerTask = new DoctorApi.DoctorInfoByUserId(callback, doctorUserId);
		execute(workerTask);
	}

	/**
	 * day is a long forwarded unchanged after doctorId; what it counts is decided by
	 * DoctorScheduleByDay.
	 */
	public void requestDoctorScheduleByDay(long doctorId, long day, final ScheduleListCallback callback) {
		DoctorApi.DoctorScheduleByDay workerTask = new DoctorApi.DoctorScheduleByDay(callback, doctorId, day);
		execute(workerTask);
	}
	public interface ScheduleListCallback {
		void onResult(Integer code, DoctorScheduleList info);
	}

	/**
	 * currentPage and pageSize are passed straight through in the same position to each search
	 * task.
	 */
	public void searchDoctorsByStdDept(long stdDeptId, long currentPage, long pageSize, final SearchDoctorCallback callback) {
		DoctorApi.DoctorSearchByStdDept workerTask = new DoctorApi.DoctorSearchByStdDept(callback, stdDeptId, currentPage, pageSize);
		execute(workerTask);
	}
	/**
	 * Shared by all five doctor searches, so one handler can take the SearchDoctorResp from any of
	 * them.
	 */
	public interface SearchDoctorCallback {
		void onResult(Integer code, SearchDoctorResp info);
	}

	/**
	 * The department ID comes before the name here but after it in searchDoctorsByName, so callers
	 * must not swap the two orders.
	 */
	public void searchDoctorsByDeptName(long stdDeptId, String name, long currentPage, long pageSize, final SearchDoctorCallback callback) {
		DoctorApi.DoctorSearchByDeptName workerTask = new DoctorApi.DoctorSearchByDeptName(callback, stdDeptId, name, currentPage, pageSize);
		execute(workerTask);
	}
	/**
	 * disease is free text forwarded as is; zero or negative paging values get no default here.
	 */
	public void searchDoctorsByDisease(String disease, long currentPage, long pageSize, final SearchDoctorCallback callback) {
		DoctorApi.DoctorSearchByDisease workerTask = new DoctorApi.DoctorSearchByDisease(callback, disease, currentPage, pageSize);
		execute(workerTask);
	}
	/**
	 * type is a boxed Integer, so null can be passed; this method does not check it before
	 * building the task.
	 */
	public void searchDoctorsByType(Integer type, String ids, long currentPage, long pageSize, final SearchDoctorCallback callback) {
		DoctorApi.DoctorSearchByType workerTask = new DoctorApi.DoctorSearchByType(callback, type, ids, currentPage, pageSize);
		execute(workerTask);
	}
	public void searchDoctorsByName(String doctorName, long stdDeptId, long currentPage, long pageSize, final SearchDoctorCallback callback) {
		DoctorApi.DoctorSearchByName workerTask = new DoctorApi.DoctorSearchByName(callback, doctorName, stdDeptId, currentPage, pageSize);
		execute(workerTask);
	}

	/**
	 * Pages through one doctor's consult evaluations; the page arrives as a
	 * DoctorEvaluateBriefsResp through ItemCallback.
	 */
	public void requestConsultEvaluates(long doctorId, long currentPage, long pageSize, final ItemCallback callback) {
		DoctorApi.ConsultEvaluates workerTask = new DoctorApi.ConsultEvaluates(callback, doctorId, currentPage, pageSize);
		execute(workerTask);
	}
	public interface ItemCallback {
		void onResult(Integer code, DoctorEvaluateBriefsResp info);
	}

	/**
	 * The three scores and the instruction text follow consultId and doctorId in the order given;
	 * no score range is enforced here.
	 */
	public void evaluateConsult(long consultId, long doctorId, int explainScore, int attitudeScore, int effectScore, String instruction, final IntPairCallback callback) {
		DoctorApi.ConsultEvaluate workerTask = new DoctorApi.ConsultEvaluate(callback, consultId, doctorId, explainScore, attitudeScore, effectScore, instruction);
		execute(workerTask);
	}
	/**
	 * Two Integer slots: the status code and a value whose meaning is set by ConsultEvaluate.
	 */
	public interface IntPairCallback {
		void onResult(Integer code, Integer value);
	}

	public void requestRecommendedDoctors(final ListResultCallback callback) {
		DoctorApi.RecommendedDoctors workerTask = new DoctorApi.RecommendedDoctors(callback);
		execute(workerTask);
	}
	public interface ListResultCallback {
		void onResult(Integer code, List<Doctor> list);
	}

	/**
	 * Paging here is int, unlike the long paging of the search methods, and the result goes to a
	 * plain ResultListener.
	 */
	public void requestDoctorSchedule(long doctorId, int consultModel, int currentPage, int pageSize, ResultListener callback) {
		DoctorApi.DoctorSchedule workerTask = new DoctorApi.DoctorSchedule(callback, doctorId, consultModel, currentPage, pageSize);
		execute(workerTask);
	}
	
	/**
	 * 连接医生。
	 */
	public void connectDoctor(long doctorId, long serviceType, ResultListener callback) {
		// serviceType is a long passed with the doctor ID to the PatientDoctorScan worker.
		DoctorApi.PatientDoctorScan workerTask = new DoctorApi.PatientDoctorScan(callback, doctorId, serviceType);
		execute(workerTask);
	}

	/*
	 * 取消对医生的连接。
	 */
	public void disconnectDoctor(long doctorId, ResultListener callback) {
		// Takes only the doctor ID, with no service type, unlike connectDoctor.
		DoctorApi.PatientDoctorDelete workerTask = new DoctorApi.PatientDoctorDelete(callback, doctorId);
		execute(workerTask);
	}

	public void searchPatientDoctors(PageInfo param, ResultListener callback) {
		// The PageInfo reference goes to the worker as is; this method neither reads nor copies
		// it.
		DoctorApi.PatientDoctorSearch workerTask = new DoctorApi.PatientDoctorSearch(callback, param);
		execute(workerTask);
	}

	public void requestDeptStatus(IdBean id, ResultListener callback) {
		DoctorApi.DeptStatus workerTask = new DoctorApi.DeptStatus(callback, id);
		execute(workerTask);
	}

	public void requestHealthCheck(ResultListener callback) {
		DoctorApi.HealthCheck workerTask = new DoctorApi.HealthCheck(callback);
		execute(workerTask);
	}

	/**
	 * Paging and the ID travel together in one PagedIdBean here, rather than as separate arguments
	 * as in the search methods.
	 */
	public void searchServicePacks(PagedIdBean param, ResultListener callback) {
		DoctorApi.ServicePackSearch workerTask = new DoctorApi.ServicePackSearch(callback, param);
		execute(workerTask);
	}
}
