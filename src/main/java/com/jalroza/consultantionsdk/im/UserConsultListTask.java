/*
 * Fetches one page of a user's consultations in the background and delivers it to a
 * ConsultPageResultCallback. doInBackground puts userId, identifying "1" and the page fields into
 * the query map and calls ApiClient.getRetry. AsyncTask runs onPostExecute on the main thread, so
 * the callback is invoked there through handleResponse. Callers receive 200 with a parsed
 * ConsultantListResult, or the server's status with null info for any non-200 reply. They receive
 * 201 with null info when no response arrived or the body could not be turned into a result.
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

final class UserConsultListTask extends AsyncTask<Void, String, HttpResponse2>
{
	private final long userId;
	private final int currentPage;
	private final int pageSize;
	
	private final ConsultPageResultCallback callback;
	
	UserConsultListTask(long userId, int currentPage, int pageSize, final ConsultPageResultCallback callback)
	{
		super();
		this.userId = userId;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.callback = callback;
	}
	
	@Override
	protected HttpResponse2 doInBackground(Void... params)
	{
		HttpResponse2 result = null;
		Map<String, String> request = new HashMap<String, String>();
		request.put("userId", userId + "");
		request.put("identifying", "1");
		request.put("currentPage", currentPage + "");
		request.put("pageSize", pageSize + "");

		try
		{
			result = ApiClient.getRetry("https://api.consult-service.example:443/1/consult/info", request);
		}
		catch(Exception e)
		{
			// Swallowing the exception leaves result null, so the failure still reaches the
			// callback as 201 rather than being lost.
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
				// The body bytes are decoded with the platform default charset before Gson parses
				// them.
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
