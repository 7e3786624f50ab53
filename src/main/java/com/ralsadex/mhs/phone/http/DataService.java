/*
 * Hands an AdvertisementApi.BannerFetchTask to the inherited execute, passing the ResultListener
 * before the TaskCallback, the order the task's constructor takes.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.TaskCallback;

public class DataService extends DataExecutor
{
    private static final String serviceName = "ADDataService";
	
    /**
     * 发送广告请求
     */
    public void sendRequest(TaskCallback listener, ResultListener responseListner)
    {
        execute(new AdvertisementApi.BannerFetchTask(responseListner, listener));
    }
}
