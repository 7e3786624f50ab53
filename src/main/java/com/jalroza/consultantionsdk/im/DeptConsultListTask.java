/*
 * Fetches one page of consultations for a department on a background thread and reports it through
 * a ConsultPageResultCallback. doInBackground builds the query from the constructor fields and
 * issues the GET. AsyncTask then runs onPostExecute on the main thread, which passes the response
 * to handleResponse. handleResponse parses the JSON body into a ConsultantListResult. A missing
 * response, an unparsable body or a null parse all reach the callback as status 201 with null
 * info. A non-200 reply passes its own status code with null info.
 */
package com.jalroza.consultantionsdk.im;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.callback.ConsultPageResultCallback;
import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;

import java.util.HashMap;
import java.util.Map;

final class DeptConsultListTask extends AsyncTask<Void, String, HttpResponse2>
{
	private final int deptId;
	private final int currentPage;
	private final int pageSize;
	
	private final ConsultPageResultCallback callback;
	
	DeptConsultListTask(int deptId, int currentPage, int pageSize, final ConsultPageResultCallback callback)
	{
		super();
		this.deptId = deptId;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.callback = callback;
	}
	
	@Override
	protected HttpResponse2 doInBackground(Void... params)
	{
		HttpResponse2 result = null;
		Map<String, String> request = new HashMap<String, String>();
		// A non-negative deptId filters by that id as is, and -1 sends no department filter at
		// all. Values below -1 take the first-level branch, for example -105 gives deptId 5 and -3
		// gives 97.
		if(deptId >= 0) {
			request.put("deptId", deptId + "");
		}else if(deptId != -1) {
			
			// 小于 -1 时按一级科室查询, 科室 id 为 deptId + 100 的绝对值
			request.put("level", "1");
			request.put("deptId", Math.abs(deptId + 100)+"");
		}
		request.put("identifying", "0");
		request.put("currentPage", currentPage + "");
		request.put("pageSize", pageSize + "");

		try
		{
			// Any exception leaves result null, which handleResponse turns into the 201 failure
			// report.
			result = ApiClient.getRetry("https://api.consult-service.example:443/1/consult/info", request);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(HttpResponse2 result)
	{
		handleResponse(result);
	}
	
	protected void handleResponse(HttpResponse2 response)
	{
		if(response != null)
		{
			if(response.statusCode == 200)
			{
				String infoStr = new String(response.body);
				ConsultantListResult info = null;
				try {
					info = new Gson().fromJson(infoStr, ConsultantListResult.class);
				}catch(Exception ex) {
					ex.printStackTrace();

					if(callback != null)
						callback.onConsultPageResult(201, null);

					return;
				}
				
				// A null parse result, as from an empty body, is reported like a missing response: 201 with null info.
				if(callback != null && info != null) {
					callback.onConsultPageResult(response.statusCode, info);
					
					Log.e("咨询SDK", "获取咨询列表接口请求成功!");
				} else if(callback != null) {
					callback.onConsultPageResult(201, null);
				}
			}
			else
			{
				if(callback != null)
					callback.onConsultPageResult(response.statusCode, null);
				
				Log.e("咨询SDK", "获取咨询列表接口请求失败：" + response.statusCode);
			}
		}
		else
		{
			if(callback != null)
				callback.onConsultPageResult(201, null);
			
			Log.e("咨询SDK", "获取咨询列表接口请求失败!");
		}
	}
	
}
