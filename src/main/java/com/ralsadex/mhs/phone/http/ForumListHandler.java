/*
 * Rebuilds a ResponseData from a ForumListFetcher message and passes it to the callback on this
 * handler's Looper thread. It copies the code, obj text, haseMore, result, count and the forumlist
 * string. Keys that were never set come back as false, 0 or null.
 */
package com.ralsadex.mhs.phone.http;

import android.os.Handler;
import android.os.Message;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.forum.ResponseData;

final class ForumListHandler extends Handler {
    final RemoteDataLoader.ResultCallback callback;

    ForumListHandler(RemoteDataLoader.ResultCallback resultcallback)
    {
        callback = resultcallback;
    }

    public void handleMessage(Message message)
    {
        ResponseData responsedata = new ResponseData();
        responsedata.setCode(message.what);
        responsedata.setHasMore(message.getData().getBoolean("haseMore"));
        responsedata.setJson((String)message.obj);
        responsedata.setResult(message.getData().getString("result"));
        responsedata.setCount(message.getData().getLong("count"));
        responsedata.setForumList(message.getData().getString("forumlist"));
        MhsLog.debug("RemoteDataLoader", responsedata.toString());
        callback.onResult(responsedata);
    }
}
