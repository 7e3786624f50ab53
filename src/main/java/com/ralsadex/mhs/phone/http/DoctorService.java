/*
 * Gives callers one entry point for doctor, hospital, department, drugstore, evaluation, favorite
 * and registration requests. Each public method first logs a name read from the current thread's
 * stack trace. It then packs its arguments and callback into a matching DoctorService2 worker and
 * passes that worker to the execute method inherited from DataExecutor. Every method returns void,
 * so results reach the caller only through the callback interfaces declared here. Each callback
 * receives an Integer result code followed by a typed payload such as a list, a single bean, a
 * JSONObject or a string.
 */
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
	/**
	 * Used as the index into getStackTrace(); if a helper method is inserted between a public
	 * method and the logging call, the frame at this index changes and the logged name shifts with
	 * it.
	 */
	private static int STACK_DEPTH = 3;// 堆栈追踪中的第3个元素对应调用本服务方法的方法
	private Context context = null;
	public interface RegistrationListCallback
	{
		void onResult(Integer resultCode, List<Subscriber> value);
	}
	public interface  StringResultCallback
	{
		void onResult(Integer resultCode,String result);
	}


	public interface AppointmentCallback
	{
		void onResult(Integer resultCode,String url);
	}
	public interface EvaluateDoctorCallback
	{
		void onResult(Integer resultCode,String result);
	}
	public interface DoctorEvaluatesCallback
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
	public interface CategoryDeptsCallback
	{
		void onResult(Integer resultCode,List<DeptCategory> list);
	}
	public interface DeptCategoriesCallback
	{
		void onResult(Integer resultCode,List<DeptCategory> list);
	}
	public interface HospitalInfoCallback
	{
		void onResult(Integer resultCode,Hospital hospitalInfo);
	}
	public interface CityHospitalsCallback
	{
		void onResult(Integer resultCode,List<Hospital> list);
	}
	public interface NearbyHospitalsCallback
	{
		void onResult(Integer resultCode,List<Hospital> list);
	}
	/**
	 * 查询附近的药店列表。
	 */
	public interface NearDrugstoresCallback
	{
		void onResult(Integer resultCode, List<PoiPlace> list,int total);
	}

	public DoctorService(Context context)
	{
		this.context = context;
	}

	public void fetchNearDrugstores(NearDrugstoreRequest query,NearDrugstoresCallback callback)
	{
		// The same log-then-execute pair opens every request method below, and none of them
		// returns a value.
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.DrugstoreWorker(callback, query));
	}
	public void fetchNearbyHospitals(LocationQuery query,int model,NearbyHospitalsCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// model is forwarded unchanged; this class attaches no meaning to it.
		execute(new DoctorService2.HospitalListWorker(callback, query,model));
	}
	public void fetchCityHospitals(long cityId,CityHospitalsCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// cityId goes to BelongsHospitalsWorker, the worker paired with CityHospitalListTypeToken
		// for its list result.
		execute(new DoctorService2.BelongsHospitalsWorker(callback, cityId));
	}
	public void fetchHospitalInfo(long hospitalId,HospitalInfoCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.HospitalInfoWorker(callback, hospitalId));
	}
	public void fetchDeptCategories(long hospitalId,DeptCategoriesCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// fetchDeptCategories uses DeptListWorker while fetchCategoryDepts uses
		// DeptCategoryWorker, though both callbacks receive List<DeptCategory>.
		execute(new DoctorService2.DeptListWorker(callback, hospitalId));
	}
	public void fetchCategoryDepts(long hospitalId,CategoryDeptsCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.DeptCategoryWorker(callback, hospitalId));
	}
	public void fetchDoctorList(long hospitalId,long deptId,int page,int pageSize,String doctoName,int isService,int type,DoctorListCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// All arguments are forwarded by position. hospitalId and deptId are both long, and page,
		// pageSize, isService and type are all int, so a swapped pair still compiles; the order
		// must match DoctorListWorker's constructor.
		execute(new DoctorService2.DoctorListWorker(callback, hospitalId,deptId,page,pageSize,doctoName,isService,type));
	}
	public void fetchDoctorInfo(long parms,DoctorDetailCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// parms is forwarded as the single id value DoctorInfoWorker receives.
		execute(new DoctorService2.DoctorInfoWorker(callback, parms));
	}
	public void favoriteDoctor(String accessToken,long doctorId,JsonResultCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// The access token travels with the doctor id, and the reply is handed back as a raw
		// JSONObject rather than a bean.
		execute(new DoctorService2.FavoritesWorker(callback, accessToken,doctorId));
	}
	public void fetchDoctorEvaluates(long doctorId, final int pageNo,final int pageSize,DoctorEvaluatesCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		execute(new DoctorService2.DoctorEvaluateListWorker(callback, doctorId,pageNo,pageSize));
	}
	public void evaluateDoctor(String accessToken,DoctorInfo doctorInfo,Integer score,Integer state,Integer recompose, String evaluate, EvaluateDoctorCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// score, state and recompose are boxed Integers, so null can be passed and is forwarded
		// without checks.
		execute(new DoctorService2.EvaluateWorker(callback,accessToken,doctorInfo,score,state,recompose,evaluate));
	}
	public void reserve(String realName, String idCard, String phone,String account, AppointmentCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// Identity and contact fields are forwarded as given; no trimming or validation happens
		// here.
		execute(new DoctorService2.ReserveWorker(callback,realName,idCard,phone,account));
	}
	public void saveRegistration(Long infoId,int operation,String realName,String idCard,String phone,String account,StringResultCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// infoId is a boxed Long that is forwarded without a null check, and operation goes along
		// with it untouched.
		execute(new DoctorService2.RegistrationSaveWorker(callback,infoId,operation,realName,idCard,phone,account));
	}
	public void fetchRegistrations(int pageNum,int pageSize,String account,RegistrationListCallback callback)
	{
		MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName());
		// Paging values and account pass straight to RegistrationListWorker, the worker paired
		// with SubscriberListTypeToken.
		execute(new DoctorService2.RegistrationListWorker(callback,pageNum,pageSize,account));
	}
}
