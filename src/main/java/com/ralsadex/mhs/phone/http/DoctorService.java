package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.model.DeptCategory;
import com.ralsadex.mhs.phone.http.bean.model.DoctorEvaluation;
import com.ralsadex.mhs.phone.http.bean.model.DoctorInfo;
import com.ralsadex.mhs.phone.http.bean.model.Hospital;
import com.ralsadex.mhs.phone.http.bean.model.LocationQuery;
import com.ralsadex.mhs.phone.http.bean.model.NearDrugstoreRequest;
import com.ralsadex.mhs.phone.http.bean.model.PoiPlace;
import com.ralsadex.mhs.phone.http.bean.model.Subscriber;

import java.util.List;

import org.json.JSONObject;

/**
 * 提供医生、医院相关服务。
 *
 */
public class DoctorService extends DataExecutor
{
	private String TAG	= "DoctorService";
	private static int STACK_DEPTH = 3;// 堆栈追踪中的第3个元素对应调用本服务方法的方法
	private Context context = null;
	public interface ConsultListCallback
	{
		void onResult(Integer resultCode, List<Subscriber> value);
	}
	public interface  StringResultCallback
	{
		void onResult(Integer resultCode,String result);
	}


	public interface AppointmentCallback
	{
		void onResult(Integer resultCode,String appointmentId);
	}
	public interface MedicalRecordCallback
	{
		void onResult(Integer resultCode,String medicalRecordId);
	}
	public interface PatientListCallback
	{
		void onResult(Integer resultCode,List<DoctorEvaluation> list);
	}
	public interface JsonResultCallback
	{
		void onResult(Integer resultCode,JSONObject jobject);
	}
	public interface DoctorDetailCallback
	{
		void onResult(Integer resultCode,DoctorInfo doctorInfo);
	}

	public interface DoctorListCallback
	{
		void onResult(Integer resultCode,List<DoctorInfo> list);
	}
	public interface ScheduleListCallback
	{
		void onResult(Integer resultCode,List<DeptCategory> list);
	}
	public interface ScheduleCallback
	{
		void onResult(Integer resultCode,List<DeptCategory> list);
	}
	public interface ConsultDetailCallback
	{
		void onResult(Integer resultCode,Hospital hospitalInfo);
	}
	public interface ConsultRecordListCallback
	{
		void onResult(Integer resultCode,List<Hospital> list);
	}
	public interface ConsultInfoListCallback
	{
		void onResult(Integer resultCode,List<Hospital> list);
	}
	/**
	 * 查询附近的药店列表。
	 */
	public interface ConsultPageCallback
	{
		void onResult(Integer resultCode, List<PoiPlace> list,int total);
	}

	public DoctorService(Context context)
	{
		this.context = context;
	}

	public void fetchConsultDetail(NearDrugstoreRequest parms,ConsultPageCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.DrugstoreWorker(callback, parms));
	}
	public void fetchConsultRecords(LocationQuery query,int parms,ConsultInfoListCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.HospitalListWorker(callback, query,parms));
	}
	public void fetchPatientRecords(long parms,ConsultRecordListCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.BelongsHospitalsWorker(callback, parms));
	}
	public void fetchDoctorDetail(long parms,ConsultDetailCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.HospitalInfoWorker(callback, parms));
	}
	public void fetchScheduleByDay(long parms,ScheduleCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.DeptListWorker(callback, parms));
	}
	public void fetchScheduleList(long parms,ScheduleListCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.DeptCategoryWorker(callback, parms));
	}
	public void fetchAppointmentPage(long hospitalId,long deptId,int page,int pageSize,String doctoName,int isService,int type,DoctorListCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.DoctorListWorker(callback, hospitalId,deptId,page,pageSize,doctoName,isService,type));
	}
	public void fetchDoctorInfo(long parms,DoctorDetailCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.DoctorInfoWorker(callback, parms));
	}
	public void fetchJsonByDate(String name,long memberId,JsonResultCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.FavoritesWorker(callback, name,memberId));
	}
	public void fetchPatientList(long memberId, final int pageNo,final int pageSize,PatientListCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.DoctorEvaluateListWorker(callback, memberId,pageNo,pageSize));
	}
	public void fetchMedicalRecord(String doctorDeptId,DoctorInfo doctorInfo,Integer star,Integer quality,Integer attitude, String evalContent, MedicalRecordCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.EvaluateWorker(callback,doctorDeptId,doctorInfo,star,quality,attitude,evalContent));
	}
	public void fetchAppointment(String deptScheduleId, String scheduleDate, String memberId,String bespeakId, AppointmentCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.ReserveWorker(callback,deptScheduleId,scheduleDate,memberId,bespeakId));
	}
	public void fetchStringResult(Long memberId,int doctorId,String deptId,String bespeakId,String status,String filePath,StringResultCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.RegistrationSaveWorker(callback,memberId,doctorId,deptId,bespeakId,status,filePath));
	}
	public void fetchOrderUsers(int memberId,int type,String status,ConsultListCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.RegistrationListWorker(callback,memberId,type,status));
	}
}
