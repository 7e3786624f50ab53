/*
 * Converts a PagedListFetcher message back into a ResponseData on this handler's Looper thread and
 * hands it to the callback. It copies code, haseMore, JSON text, result and count, and absent
 * entries read as false, 0 or null.
 */
package com.ralsadex.mhs.phone.http;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.forum.ResponseData;

final class PagedListHandler extends Handler {
    final RemoteDataLoader.ResultCallback callback;

    PagedListHandler(RemoteDataLoader.ResultCallback resultcallback)
    {
        callback = resultcallback;
    }

    public void handleMessage(Message message)
    {
        ResponseData Rawdata = new ResponseData();
        Rawdata.setCode(message.what);
        Rawdata.setHasMore(message.getData().getBoolean("haseMore"));
        Rawdata.setJson((String)message.obj);
        Rawdata.setResult(message.getData().getString("result"));
        Rawdata.setCount(message.getData().getLong("count"));
        MhsLog.debug("RemoteDataLoader", Rawdata.toString());
        callback.onResult(Rawdata);
    }
}
