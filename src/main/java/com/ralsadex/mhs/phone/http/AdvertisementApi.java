/*
 * Posts the banner value from an AdBanner to a fixed promotion URL inside a ServiceWorker task,
 * and turns the reply into a ResultTask holding a status code and an optional AdvertisementConfig.
 * createTask receives the AdBanner through its TaskCallback parameter and casts it. The code is
 * 200 on HTTP OK, the value from ErrorUtils.parseErrorCode for a null response or any other
 * status, and 201 when any step throws, including that cast or a Gson parse failure.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.data.TaskCallback;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.ad.AdBanner;
import com.ralsadex.mhs.phone.http.bean.ad.AdvertisementConfig;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class AdvertisementApi {
	private static final String url="http://api.promo.example:80/1/promotion/advertisement";
	
	public static class BannerFetchTask extends ServiceWorker
	{
		public BannerFetchTask(ResultListener resultListener, TaskCallback taskCallback) {
			super(resultListener, taskCallback);
		}

		@Override
		protected ResultTask createTask(TaskCallback callback)
		{
			AdvertisementConfig config = null;
			ResultTask rt = null;
			
			try
			{
				AdBanner form = (AdBanner) callback;
				Map<String, String> params = new HashMap<String, String>();
				params.put("banner", form.banner);
					
				HttpResponse2 response = ApiClient.post(url, params);
				if ((null != response) && (response.statusCode == HttpURLConnection.HTTP_OK))
				{
					
					// An empty body leaves config null, so a 200 result can still carry no config.
					if(!"".equals(new String(response.body)))
						config = new Gson().fromJson(new String(response.body), AdvertisementConfig.class);
							
					rt= new ResultTask(200, config);
				}
				else
				{
					int result = ErrorUtils.parseErrorCode(response);
					rt= new ResultTask(result, null);
				}
			}
			catch (Exception e)
			{
				rt= new ResultTask(201, null);
			}
			
			return rt;
		}
	}
}
