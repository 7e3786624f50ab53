/*
 * POSTs a form map, unpacks the JSON reply into a Message and sends it to the handler it was
 * given; RemoteDataLoader.postAsync pairs it with CommonInfoHandler. Variables becomes the
 * "CommonInfo" entry, the nested Message's messageval becomes "result" while its messagestr goes
 * to MessageReporter, and data becomes obj. The message starts with code 200, and 408 or 500 mark
 * I/O or JSON failures.
 */
package com.ralsadex.mhs.phone.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralsadex.mhs.android.tools.MessageReporter;

final class PostFetcher implements Runnable {
    final HashMap map;
    final String url;
    final Handler handler;

    PostFetcher(Handler handler, String url, HashMap map)
    {
        this.handler = handler;
        this.url = url;
        this.map = map;
    }

    public void run()
    {
        Message message = handler.obtainMessage(200);
        message.getData().putBoolean("hasMore", false);
        try {
            String response = HttpUtil.httpPost(url, map);
            // A null body still sends the message, with code 200 and no entries set.
            if(response != null) {
                // Line breaks are removed before parsing, as in RemoteDataLoader's sync methods.
                response = response.replaceAll("\\x0a|\\x0d", "");
                JSONObject jsonobject = new JSONObject(response);
                if(jsonobject != null) {
                    // getString throws when Variables is absent, so such a reply takes the
                    // JSONException path with code 500 and Message and data are never read.
                    String variables = jsonobject.getString("Variables");
                    if(variables != null) {
                        message.getData().putString("CommonInfo", variables);
                    }
                    if(jsonobject.has("Message")) {
                        JSONObject messageObject = new JSONObject(jsonobject.getString("Message"));
                        message.getData().putString("result", messageObject.getString("messageval"));
                        MessageReporter.report(messageObject.getString("messagestr"));
                    }
                    if(jsonobject.has("data")) {
                        message.obj = jsonobject.getJSONArray("data").toString();
                    }
                }
            }
        } catch (IOException e) {
            message.what = 408;
            e.printStackTrace();
        } catch (JSONException jsonexception) {
            message.what = 500;
            jsonexception.printStackTrace();
        }
        handler.sendMessage(message);
    }
}
