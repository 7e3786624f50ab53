/*
 * Front end for the push-related server calls. Each public method wraps its arguments in a worker
 * from PushRequests and hands it to the inherited DataExecutor.execute, so the request runs there
 * and the result comes back through the given callback.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.phone.http.PushRequests.BindUserWorker;
import com.ralsadex.mhs.phone.http.PushRequests.FeedbackInfoWorker;
import com.ralsadex.mhs.phone.http.PushRequests.FeedbackReceivedWorker;
import com.ralsadex.mhs.phone.http.PushRequests.MessagesWorker;

public class BindPushService extends DataExecutor {

	public BindPushService(Context ctx) {
		super();
	}
	
	/**
	 * The bind worker waits 60 seconds before its first attempt and may retry up to five times, so
	 * the callback can arrive well over a minute after this call.
	 */
	public void bindUser(String pushInfos, BindCallback callback) {
		execute(new BindUserWorker(callback, pushInfos));
	}

    public void reportFeedback(String feedback){
        execute(new FeedbackInfoWorker(null,feedback));
    }

    public void loadMessages(long lastMsgId, ResultListener callback){
        execute(new MessagesWorker(callback,lastMsgId));
    }

    public void reportReceived(String content, ResultListener callback){
        execute(new FeedbackReceivedWorker(callback,content));
    }

    public interface BindCallback {
        
        public abstract void onBindResult(Integer result, String content);

    }

}
