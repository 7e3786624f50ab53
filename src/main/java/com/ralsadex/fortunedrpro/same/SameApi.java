/*
 * Queries the backend, one page at a time, for doctors returned by a type-based similar search or
 * a name search. The public search methods turn the caller's zero-based page into the one-based
 * page sent to the server and queue a DataWorker through the inherited execute. The worker posts
 * form parameters and parses a JSON body with Gson into ResponseData. It then returns a
 * CallbackTask carrying a status code and the DoctorInfo array for the listener.
 */
package com.ralsadex.fortunedrpro.same;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录API。
 */
public class SameApi extends DataExecutor {

    /** 调试用的TAG标签 */
    private static String TAG = "Same2Api";
    /**
     * Index into the current thread's stack trace whose method name is logged on each search call.
     */
    private static int STACK_DEPTH = 2;

    private static String SIMILAR_URL = "http://backend.example:80/1/doctor/similar/identify";
    private static String NAME_URL = "http://backend.example:80/1/doctor/name/identify";

	
	/**
	 * Gson fills these fields by matching JSON member names to field names; SameFragment copies
	 * isFriend into each contact's status.
	 */
	public static class DoctorInfo implements Serializable {
		
        private static final long serialVersionUID = 6035190505058772888L;
        public Long userId ;
 		public String voipId ;
		public String name ;
		public String headPortrait;
		public String hospitalName;	// 医院
		public String deptName;		// 科室
		public String jobTitle;		// 职称
		public Integer isFriend;
	}
	
	/**
	 * Expected shape of the reply: an object whose data member is an array of doctors.
	 */
	public static class ResponseData implements Serializable {
        private static final long serialVersionUID = -5282336024206117698L;
        public DoctorInfo[] data;
	}
	
	
	/**
	 * API提供者向UI提供的通讯录方法接口。
	 */
	public interface SimilarResultListener {
	    void onSimilarResult(Integer resultCode, DoctorInfo[] data) ;
	}
	
	public interface SearchResultListener {
        void onSearchResult(Integer resultCode, DoctorInfo[] data) ;
    }
	
	/**
	 * 按类型分页查询同类医生。
	 */
	public void searchSimilar(Integer currentPage,Integer pageSize,Integer type ,SimilarResultListener listener) {
	    MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName()); 
	    // Page 0 from the caller is sent as currentPage 1, so callers count from zero.
	    Integer newCurrentPage = currentPage + 1;
	    // Argument order matters: the worker reads the listener at index 0, then page, page size
	    // and type at indexes 1 to 3.
	    execute(new SearchBySimilarTask(listener, newCurrentPage,pageSize, type));
	}

	public void searchByName(Integer currentPage,Integer pageSize,String name ,SearchResultListener listener) {
	    MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_DEPTH].getMethodName()); 
	    Integer newCurrentPage = currentPage + 1;
	    // Same layout as the similar search, with the name in the last slot.
	    execute(new SearchByNameTask(listener, newCurrentPage, pageSize, name));
	}
	
	
	private static class SearchByNameTask extends DataWorker {

        private String className = getClass().getName();

        public SearchByNameTask(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, className);

            Integer currentPage = (Integer) params[1];
            Integer pageSize = (Integer)params[2];
            String name = (String)params[3];
            
            Map<String, String> postParams;
            HttpResponse2 resp;
            String json;
            
            try {
                postParams = new HashMap<String, String>();
                postParams.put("currentPage", "" + currentPage);
                postParams.put("pageSize", ""+pageSize);
                // A null name is sent as the text "null" because of string concatenation.
                postParams.put("name", ""+name);
                
                resp = ApiClient.post(NAME_URL, postParams);
                // Result codes: 200 with parsed data when the server answers 200 with a non-empty
                // body. 404 with null data when any exception occurs, including a Gson parse
                // failure. 201 with null data for a null response, an empty body or a non-200
                // status, which is only logged.
                if (resp != null) {
                    if (200 == resp.statusCode) {
                        json = new String(resp.body);
                        Log.e(TAG, "json="+json);
                        if (!TextUtils.isEmpty(json)) {
                            Gson gson = new Gson();
                            ResponseData dataSet = gson.fromJson(json, ResponseData.class);
                            // dataSet.data stays null if the reply has no data member, so
                            // listeners must accept a null array.
                            return new CallbackTask(SearchResultListener.class, params[0], 200, dataSet.data);
                        }
                    } else {
                        Log.e(TAG, className + " [" + resp.statusCode + "] " + new String(resp.body));
                    }
                }
            } catch (Exception ex) {
                return new CallbackTask(SearchResultListener.class, params[0], 404, null);
            }

            return new CallbackTask(SearchResultListener.class, params[0], 201, null);
        } 
    }
	
	/**
	 * Mirrors SearchByNameTask with the same three result codes, posting a type instead of a name
	 * and reporting to a SimilarResultListener.
	 */
	private static class SearchBySimilarTask extends DataWorker {

	    private String className = getClass().getName();

	    public SearchBySimilarTask(Object... params) {
	        super(params);
	    }

	    @Override
	    public Runnable createCallback(Object[] params) {
	        Log.i(TAG, className);

	        Integer currentPage = (Integer) params[1];
            Integer pageSize = (Integer)params[2];
            Integer type = (Integer)params[3];
	        
	        Map<String, String> postParams;
	        HttpResponse2 resp;
	        String json;

	        try {
	            postParams = new HashMap<String, String>();
	            postParams.put("currentPage", "" + currentPage);
	            postParams.put("pageSize", ""+pageSize);
                postParams.put("type", ""+type);
                
	            resp = ApiClient.post(SIMILAR_URL, postParams);
	            if (resp != null) {
	                if (200 == resp.statusCode) {
	                    json = new String(resp.body);
	                    Log.e(TAG, "json="+json);
	                    if (!TextUtils.isEmpty(json)) {
                            Gson gson = new Gson();
                            ResponseData dataSet = gson.fromJson(json, ResponseData.class);
                            return new CallbackTask(SimilarResultListener.class, params[0], 200, dataSet.data);
	                    }
	                } else {
	                    Log.e(TAG, className + " [" + resp.statusCode + "] " + new String(resp.body));
	                }
	            }
	        } catch (Exception ex) {
	            return new CallbackTask(SimilarResultListener.class, params[0], 404, null);
	        }

	        return new CallbackTask(SimilarResultListener.class, params[0], 201, null);
	    } 
	}

}
