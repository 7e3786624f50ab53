/*
 * Runs one HTTP request off the main thread as an AsyncTask and hands the outcome to a listener,
 * which is passed as the last execute argument. doInBackground sends a GET or POST through
 * ApiClient, using the URL, method and parameters that a subclass supplies. It then fills
 * m_resultStr and m_retCode through a chain of overridable hooks. parseResult runs first. Only
 * when it yields null and the server answered 200 do processResponse, parseBody and then
 * fetchFallback run, the last on the decoded body text. onPostExecute passes the two fields to the
 * listener on the UI thread.
 */
package com.ralsadex.mhs.phone.http;

import android.os.AsyncTask;

import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.tools.ApiClient;

import java.io.File;
import java.util.Map;

import org.apache.http.HttpStatus;

public abstract class HttpTask extends AsyncTask<Object, Object, Integer>
{
	protected enum HttpMethod
	{
		get,
		post,
		securityGet,
		securityPost,
		postFile,
	}
	
	private Object m_listener;
	
	private Object m_resultStr = null;
	
	private int    m_retCode;
	
	@Override
	protected Integer doInBackground(Object... params)
	{
		return runRequest(params);
	}
	
	@Override
	protected void onPostExecute(Integer result)
	{
		notifyListener(result);
	}
	
	protected Integer runRequest(Object... params)
	{
		// The listener must be the last argument, so execute needs at least one argument; the same
		// array also goes to buildParams.
		m_listener = params[params.length - 1];
		
		HttpMethod method = getMethod();
		
		String url = getUrl();
		
		// Optional
		Map<String, String> paramMap = buildParams(params);
		
		HttpResponse2 rawResp = null;
		
		// Only get and post send a request; for any other HttpMethod rawResp stays null and
		// ensureResponse turns it into a 404 response.
		if (method == HttpMethod.get)
		{
			rawResp = ApiClient.get(url, paramMap);
		}
		else if (method == HttpMethod.post)
		{
			rawResp = ApiClient.post(url, paramMap);
		}
		
		HttpResponse2 resp = ensureResponse(rawResp);
		m_resultStr = parseResult(resp);
		m_retCode = resp.statusCode;
		
		if (m_resultStr == null)
		{
			// The status check looks at the response as it came from the server
			if (rawResp != null && rawResp.statusCode == HttpStatus.SC_OK)
			{
				// Optional
				resp = processResponse(resp);
				
				m_resultStr = parseBody(resp);
				m_retCode = resp.statusCode;
				
				if (m_resultStr == null)
				{
					// The body bytes are decoded with the platform default charset.
					String respStr = new String(resp.body);
					
					// Optional
					respStr = transformText(respStr);
					m_resultStr = fetchFallback(resp.statusCode, respStr);
					
					if (m_resultStr != null)
					{
						
					}
				}
			}
		}
		
		return m_retCode;
	}
	
	protected void notifyListener(Integer code)
	{
		if (m_listener == null)
		{
			return;
		}
		
		// The code argument is not used here; the listener gets the stored fields, and a listener
		// that is not a TaskCallback is not notified.
		if (m_listener instanceof TaskCallback)
		{
			((TaskCallback) m_listener).onResult(m_retCode, m_resultStr);
		}
	}
	
	// Optional
	protected Map<String, String> buildParams(Object... params)
	{
		return null;
	}
	
	// Optional
	protected Map<String, File> buildFiles(Object... params)
	{
		return null;
	}
	
	protected HttpResponse2 ensureResponse(HttpResponse2 resp)
	{
		if (resp == null)
		{
			resp = new HttpResponse2();
			resp.statusCode = HttpStatus.SC_NOT_FOUND;
		}
		
		return resp;
	}
	
	abstract protected String getUrl();
	
	abstract protected HttpMethod getMethod();
	
	// Optional
	protected Object parseResult(HttpResponse2 resp)
	{
		return null;
	}
	
	// Optional
	protected HttpResponse2 processResponse(HttpResponse2 resp)
	{
		return resp;
	}
	
	// Optional
	protected Object parseBody(HttpResponse2 resp)
	{
		return null;
	}
	
	// Optional
	protected String transformText(String text)
	{
		return text;
	}
	
	// Optional
	protected Object fetchFallback(int statusCode, String text)
	{
		return null;
	}
}
