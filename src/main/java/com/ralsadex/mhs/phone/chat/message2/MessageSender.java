/*
 * Posts a chat message to the send endpoint on a DataExecutor worker and reports a status code to
 * a SendListener. sendMessage packs the listener first and the message fields after it into a
 * SendMessageTask. createCallback reads them back by those same positions, so both must keep the
 * same order. The code passed on is 200 for an HTTP 200 reply, 404 when any exception occurs and
 * 201 otherwise.
 */
package com.ralsadex.mhs.phone.chat.message2;

import android.util.Log;

import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.util.HashMap;

public class MessageSender extends DataExecutor {

    private static String TAG = "UMsgApiAddons";
    private static int STACK_INDEX = 2;

    private static String SEND_URL = "http://api.consult.example:80/1/contact/im/send";

    public interface SendListener{
        public void onSent(Integer statusCode);
    }

    private static class SendMessageTask extends DataWorker {

        private String tag = getClass().getName();

        public SendMessageTask(Object ... params) {
            super(params);
        }

        /**
         * Returns a CallbackTask that carries params[0], the listener, together with the status
         * code.
         */
        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG,tag);

            Long consultId = (Long)params[1];
            Integer textlayout = (Integer)params[2];
            Long receiverUid = (Long)params[3];
            Integer aTyp = (Integer)params[4];
            String aMsg = (String)params[5];

            try {
                HashMap<String,String> paramsMap =new HashMap<String, String>();

                // Every field is sent as a string, and concatenation turns a null value into the
                // text null.
                paramsMap.put("consultId",""+consultId);
                paramsMap.put("textlayout",""+textlayout);
                paramsMap.put("receiverUid",""+receiverUid);
                paramsMap.put("type",""+aTyp);
                paramsMap.put("message",""+aMsg);

                HttpResponse2 aResp = ApiClient.postRetry(SEND_URL,paramsMap);

                // A null response or a non-200 status falls through to the 201 result below; a
                // non-200 status is logged with its body first.
                if (aResp != null) {
                    if (aResp.statusCode == 200) {
                        // Return statusCode
                        return new CallbackTask(SendListener.class,params[0],new Integer(200));
                    }
                    else
                        Log.e(TAG, tag + " [" + aResp.statusCode + "] " + (new String(aResp.body)));
                }
            }
            catch (Exception e) {
                return new CallbackTask(SendListener.class,params[0],new Integer(404));
            }

            return new CallbackTask(SendListener.class,params[0],new Integer(201));
        }
    }

    public void sendMessage(Long consultId,Integer textlayout,Long receiverUid,Integer type,String message,SendListener pListener) {
        // Logs the name of the method found at index STACK_INDEX in the current thread's stack
        // trace.
        MhsLog.info(TAG,Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());

        execute(new SendMessageTask(pListener,consultId,textlayout,receiverUid,type,message));
    }
}
