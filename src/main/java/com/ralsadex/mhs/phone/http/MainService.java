/*
 * Starts drug, disease, self-check, doctor and raw form requests for callers. Each public method
 * logs the method name found at stack index callerDepth. It then wraps its arguments and callback
 * in a FortuneApi worker and hands that worker to the execute method inherited from DataExecutor.
 * Results come back later through the callback interface passed in, and the nested interfaces fix
 * the shape of each result. StatusCode gives names for the standard HTTP codes 200, 201, 404 and
 * 500.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;
import com.ralsadex.mhs.phone.db.bean.DrugGroup;
import com.ralsadex.mhs.phone.http.FortuneApi.DeptNode;
import com.ralsadex.mhs.phone.http.FortuneApi.DiagnosisResult;
import com.ralsadex.mhs.phone.http.bean.diagnosis.DiseaseSearchResult;
import com.ralsadex.mhs.phone.http.bean.model.BookingLocation;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class MainService extends DataExecutor {
    /**
     * Fixed index into the current thread's stack trace; each request method logs the method name
     * found at that frame. If the trace has fewer frames, the array access throws before any
     * request is queued.
     */
    private static int callerDepth = 2;
    private String tag = "MainService";
    private Context context = null;
    
    public interface StringCallback {
    	public void onResult (Integer retCode, String response);
    }
    
    /**
     * StatusCallback and ResultCallback share one signature but are separate types, so an
     * implementation of one cannot be passed where the other is expected. The same holds for
     * SaveCallback, for ItemArrayCallback and RecordsCallback, for ItemListCallback and
     * TableRowsCallback, and for MapCallback and ParamsCallback.
     */
    public interface StatusCallback
	{
		public void onResult(Integer retCode);
	}
    
    public interface ResultCallback
	{
		public void onResult(Integer retCode);
	}
    
    public interface ItemArrayCallback {
    	public void onResult (Integer retCode, DeptNode[] nodes);
    }
    
    public interface RecordsCallback {
    	public void onResult (Integer retCode, DeptNode[] nodes);
    }
    
    public interface ValueCallback {
    	public void onResult (Integer retCode, DiagnosisResult result);
    }
    
    /**
     * One entry of the array that DrugRecordsCallback receives. Every field is boxed, so any of
     * them may be null.
     */
    public static class DrugRecord implements Serializable {
    	public Long userId;
		public String userName;
		public Long drugId;
		public Integer efficacy;
		public Integer sideEffect;
		public String additionalRemark;
		public Long createTime;
	}
    
    public interface SaveCallback {
    	public void onResult (Integer retCode);
    }
    
    public interface DrugRecordsCallback {
    	public void onResult (Integer retCode, DrugRecord[] records);
    }
    
    public interface BeanCallback {
    	public void onResult (Integer retCode, DiseaseSearchResult item);
    }
    
	public interface ItemListCallback {
		public void onResult(Integer retCode, List<DiseaseInfo> items);
	}
	
	public interface TableRowsCallback {
		public void onResult(Integer retCode, List<DiseaseInfo> rows);
	}
	
	public interface MapCallback {
		public void onResult(Integer retCode, Map<String, String> dataMap);
	}
	
	public interface GroupListCallback {
		public void onResult(Integer retCode, List<DrugGroup> items);
	}
	
	public interface FieldListCallback {
		public void onResult(Integer retCode, List<DrugDetail> items);
	}
	
	public interface ParamsCallback {
		public void onResult(Integer retCode, Map<String, String> paramsMap);
	}
	
	public interface SingleFieldCallback {
		public void onResult(Integer retCode, DrugDetail drug);
	}
	
	/**
	 * Names for HTTP 200, 201, 404 and 500, taken from HttpURLConnection.
	 */
	public static class StatusCode {
		public static final int OK = HttpURLConnection.HTTP_OK;
		public static final int CREATED = HttpURLConnection.HTTP_CREATED;
		public static final int NOT_FOUND = HttpURLConnection.HTTP_NOT_FOUND;
		public static final int SERVER_ERROR = HttpURLConnection.HTTP_INTERNAL_ERROR;
	}
	
	public MainService(Context context) {
		super();
		this.context = context;
	}
	
	public void getDrugByApproval(final String approvalCode, final SingleFieldCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());

		execute(new FortuneApi.DrugApprovalWorker(callback, approvalCode));
	}
	
	public void getDrugInfo(final Long drugId, final ParamsCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());

		execute(new FortuneApi.DrugInfoWorker(callback, drugId));
	}
	
	public void searchDrugNames(final String name, final FieldListCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.DrugCategoryWorker(callback, name));
	}
	
	public void queryGroupList(final String name, final Long pageNum, final Long pageSize, final GroupListCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.DrugSearchWorker(callback, name, pageNum, pageSize));
	}
	
	public void getDiseaseDetail(final Long diseaseId, final MapCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.DiseaseByIdWorker(callback, diseaseId));
	}
	
	public void searchDiseasesByName(final String name, final TableRowsCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.DiseaseNameSearchWorker(callback, name));
	}
	
	public void searchDiseases(final String name, final Long pageNum, final Long pageSize, final ItemListCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.DiseaseSearchWorker(callback, name, pageNum, pageSize));
	}
	
	public void getPossibleDiseases(String accessToken, Boolean gender, Integer age, String symptomIds, int currentPage, int pageSize, BeanCallback callback) {
    	MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		// Gender maps to sexFlag "0" for true, "1" for false and "2" when null. A null age is sent
		// as "-1" and null symptomIds as an empty string.
		String sexFlag = "2";
		
		if (gender != null) {
			if (gender == true) {
				sexFlag = "0";
			}
			else {
				sexFlag = "1";
			}
		}
		
		if (null == age) {
			age = -1;
		}
		
		if (null == symptomIds) {
			symptomIds = "";
		}
		
		// The int arguments are sent as decimal strings, e.g. pageSize 12 becomes "12".
		execute(new FortuneApi.PossibleDiseasesWorker(callback, accessToken, sexFlag, age.toString(), symptomIds, currentPage + "", pageSize + ""));
	}
	
	public void selfCheck(Integer actionType, Long bodyPart, Boolean gender, Integer age, String symptoms, ValueCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());

		// Same encoding as getPossibleDiseases; e.g. gender false with age null sends sexFlag "1"
		// and age "-1".
		String sexFlag = "2";

		if (gender != null) {
			if (gender == true) {
				sexFlag = "0";
			}
			else {
				sexFlag = "1";
			}
		}

		if (null == age) {
			age = -1;
		}
		
		if (null == symptoms) {
			symptoms = "";
		}

		// actionType and bodyPart are concatenated, so a null value is sent as the text "null".
		execute(new FortuneApi.SelfCheckWorker(callback, actionType+"", bodyPart+"", sexFlag, age.toString(), symptoms));
	}
	
	/**
	 * Unlike the two diagnosis methods above, this method and those after it pass their arguments
	 * to the worker as given, with no defaults for null.
	 */
	public void evaluateDrug (final String accessToken, final Long drugId, final Integer usedStatus, final Integer usageRank, final String remark, final SaveCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.DrugEvaluateWorker(callback, accessToken, drugId, usedStatus, usageRank, remark));
	}
	
	public void queryDrugRecords (final Long drugId, final DrugRecordsCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.DrugEvaluateByIdWorker(callback, drugId));
	}
	
	public void evaluateDoctor(final String accessToken, final BookingLocation bookingLocation, final Integer timeLimit, final Integer hospitalLimit, final Integer levelLimit, final String degree, final StatusCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());

		execute(new FortuneApi.DoctorEvaluateWorker(callback, accessToken, bookingLocation, timeLimit, hospitalLimit, levelLimit, degree));
	}
	
	public void addDrugFavorite(final String accessToken, final Long drugId, final ResultCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.FavoriteDrugWorker(callback, accessToken, drugId));
	}
	
	public void getDoctorDropDown(final Integer level, final Long parentId, final RecordsCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.DoctorDropDownWorker(callback, level, parentId));
	}
	
	public void getDoctorSimilarItems(final Integer level, final Long parentId, final String name, final ItemArrayCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.DoctorSimilarWorker(callback, level, parentId, name));
	}
	
	/**
	 * postForm and getForm differ only in the worker they queue, RawPostWorker or RawGetWorker;
	 * url and paramMap go through unchanged.
	 */
	public void postForm (final String url, final Map<String, String> paramMap, final StringCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.RawPostWorker(callback, url, paramMap));
	}
	
	public void getForm (final String url, final Map<String, String> paramMap, final StringCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new FortuneApi.RawGetWorker(callback, url, paramMap));
	}
}
