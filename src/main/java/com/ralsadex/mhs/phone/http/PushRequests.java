/*
 * Holds the workers for the push endpoints, run by BindPushService. FeedbackReceivedWorker and
 * MessagesWorker are ServiceWorkers that build a ResultTask in createDefaultTask, with args[0] as
 * their input. BindUserWorker and FeedbackInfoWorker are DataWorkers whose createCallback waits a
 * minute, then makes up to five attempts and returns a CallbackTask addressed to args[0]. Status
 * 200 means success, 201 marks an exception or exhausted attempts, and other codes come from
 * ErrorUtils.parseErrorCode. Every request goes through ApiClient.postRetry with form parameters.
 */
package com.ralsadex.mhs.phone.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.TaskCallback;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.BindPushService.BindCallback;
import com.ralsadex.mhs.phone.http.bean.push.PushBatch;

import java.util.HashMap;
import java.util.Map;

public class PushRequests {

	private static final String bindUrl = "http://api.healthapp.example:80/3/push/user/bind";
    private static final String messagesUrl = "http://api.healthapp.example:80/3/push/user/messages";
    private static final String feedbackInfoUrl = "http://api.healthapp.example:80/3/push/app/feedback/info";
    private static final String feedbackReceivedUrl = "http://api.healthapp.example:80/3/push/app/feedback/receivedmsg";

	/**
	 * 反馈消息到达信息
	 */
	public static class FeedbackReceivedWorker extends ServiceWorker{

		public FeedbackReceivedWorker(ResultListener callback, Object... args) {
            super(callback, args);
		}

		@Override
		protected ResultTask createTask(TaskCallback callback) {
			return null;
		}

		@Override
		protected ResultTask createDefaultTask(Object[] args) {
			ResultTask task;
			try {
				// The listener is passed to ServiceWorker separately, so args[0] here is the
				// content string from BindPushService.reportReceived.
				String info=(String)args[0];
				Map<String, String> params = new HashMap<String, String>();
				params.put("info", info);
				HttpResponse2 response = ApiClient.postRetry(feedbackReceivedUrl, params);
				// Only the status is checked; the body is not read and the task carries no data.
				if (null != response && response.statusCode == 200) {
					task = new ResultTask(200, null);
				} else {
					task = new ResultTask(ErrorUtils.parseErrorCode(response), null);
				}
			}
			catch (Exception e) {
				// Exceptions, including a non-String argument, report 201 rather than 500.
				task = new ResultTask(201, null);
			}
			return task;
		}


	}

	/**
	 * 获取Push消息列表
	 */
	public static class MessagesWorker extends ServiceWorker{

		public MessagesWorker(ResultListener callback, Object... args) {
            super(callback, args);
		}
		
		@Override
		protected ResultTask createTask(TaskCallback callback) {
			return null;
		}
		
		@Override
		protected ResultTask createDefaultTask(Object[] args) {
			ResultTask task;
			try {
				// BindPushService.loadMessages autoboxes its long into args[0]; any other boxed
				// type throws here and yields 201.
				long lastMsgId=(Long)args[0];
				Map<String, String> params = new HashMap<String, String>();
				// Zero or negative ids leave the parameter out. Example: 0 sends an empty map,
				// while 17 sends lastMsgId=17.
				if (lastMsgId > 0) {
					params.put("lastMsgId", "" + lastMsgId);
				}
				HttpResponse2 response = ApiClient.postRetry(messagesUrl, params);
				// Success needs status 200 and a non-empty body, which Gson maps onto a single
				// PushBatch object.
				if (null != response && response.statusCode == 200 && !"".equals(new String(response.body))) {
					PushBatch mBatch;
					Gson gson = new Gson();
					String data = new String(response.body);
					mBatch = gson.fromJson(data, PushBatch.class);
					task = new ResultTask(200, mBatch);
				} else {
					task = new ResultTask(ErrorUtils.parseErrorCode(response), null);
				}

			} catch (Exception e) {
				// Network and JSON errors report 201 with no batch.
				task = new ResultTask(201, null);
			}
			
			return task;
		}

	}
	
	/**
	 * 绑定用户
	 *
	 */
	public static class BindUserWorker extends DataWorker {

		public BindUserWorker(Object... args) {
			super(args);
		}

		@Override
		public Runnable createCallback(Object[] args) {

			try {
				// Waits 60 seconds before the first attempt; an interrupt only prints the stack
				// trace and then proceeds to the attempts.
				Thread.sleep(60*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// i-- > 0 runs the body five times (i = 5, 4, 3, 2, 1), and every pass uses one
			// attempt, whether it waits for a token, fails the post or throws.
			int i = 5;
			while(i-- > 0) {
				// Any exception from the attempt is swallowed, and the loop moves on at once
				// without the 10-second pause.
				try {
					// With no access token the pass is spent sleeping 10 seconds. Five such passes
					// end the loop with 201 after about 60 + 5 × 10 = 110 seconds.
					if (TextUtils.isEmpty(ApiClient.accessToken)) {//尚无access_token时等待后重试
						try {
							Thread.sleep(10000);
						} catch (InterruptedException e1) {
						}
						continue;
					}

					// args[0] is the callback target and args[1] the push info string, in the
					// order BindPushService.bindUser builds the worker.
					String pushInfos=(String)args[1];
					Map<String, String> params = new HashMap<String, String>();
					params.put("pushInfos", pushInfos);
					HttpResponse2 response = ApiClient.postRetry(bindUrl, params);
					if (null != response && response.statusCode == 200) {
						MhsLog.debug("BindPushUserWorker", "respStr=" + new String(response.body));
						// Returns at the first 200, with an empty string as the content.
						return new CallbackTask(BindCallback.class, args[0], 200, "");
					} else {
						if (response != null) {
							MhsLog.error("BindPushUserWorker", "mCode=" + response.statusCode);
							MhsLog.error("BindPushUserWorker", "mData=" + new String(response.body));
						}
						// Pauses 10 seconds before the next attempt; an interrupt during this
						// pause is ignored.
						try {
							Thread.sleep(10000);
						} catch (InterruptedException e1) {
						}
						continue;
					}
				} catch (Exception e) {
				}
			}
			
			// Reached only after five failed passes; 201 tells the BindCallback that the bind did
			// not succeed.
			return new CallbackTask(BindCallback.class, args[0], 201, "");
		}

	}

	/**
	 * 上报反馈状态信息
	 *
	 */
    public static class FeedbackInfoWorker extends DataWorker {

        public FeedbackInfoWorker(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {

            try {
                // Same timing as BindUserWorker: a 60-second start delay, then up to five attempts
                // with 10-second pauses after a missing token or a non-200 reply.
                Thread.sleep(60*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            int i = 5;
            while(i-- > 0) {
                try {
                    if (TextUtils.isEmpty(ApiClient.accessToken)) {//尚无access_token时等待后重试
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e1) {
                        }
                        continue;
                    }

                    // args[1] is the feedback text; BindPushService.reportFeedback puts null in
                    // args[0] as the callback.
                    String info=(String)args[1];
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("info", info);
                    HttpResponse2 response = ApiClient.postRetry(feedbackInfoUrl, params);
                    if (null != response && response.statusCode == 200) {
                        MhsLog.debug("BindPushUserWorker", "respStr=" + new String(response.body));
                        // The result goes out under the BindCallback type: 200 on the first
                        // success, or 201 once the loop ends.
                        return new CallbackTask(BindCallback.class, args[0], 200, "");
                    } else {
                        if (response != null) {
                            MhsLog.error("BindPushUserWorker", "mCode=" + response.statusCode);
                            MhsLog.error("BindPushUserWorker", "mData=" + new String(response.body));
                        }
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e1) {
                        }
                        continue;
                    }
                } catch (Exception e) {
                }
            }

            return new CallbackTask(BindCallback.class, args[0], 201, "");
        }

    }
}
