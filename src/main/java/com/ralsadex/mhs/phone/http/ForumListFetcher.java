/*
 * Runs on RemoteDataLoader's pool: GETs a URL, extracts the forum list and related fields from the
 * JSON, and sends them to a handler as one Message. The message starts with code 200 and haseMore
 * false. Variables supplies the "forumlist" bundle entry, and data, haseMore, count and Message
 * fill in the rest, under the keys ForumListHandler reads back. The message is sent once on
 * success, on a null body, and on I/O or JSON errors.
 */
package com.ralsadex.mhs.phone.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralsadex.mhs.android.tools.MessageReporter;
import com.ralsadex.mhs.android.tools.MhsLog;

final class ForumListFetcher implements Runnable {

    final String url;
    final Handler handler;

    ForumListFetcher(Handler handler, String url)
    {
        this.handler = handler;
        this.url = url;
    }

    public void run()
    {
        // obtainMessage(200) presets the code, so a body that parses but holds none of the
        // expected keys still reports 200.
        Message message = handler.obtainMessage(200);
        message.getData().putBoolean("haseMore", false);
        MhsLog.debug("RemoteDataLoader", url);
        try {
            String s = HttpUtil.httpGet(url);
            if(s != null) {
                JSONObject jsonobject = new JSONObject(s);
                if(jsonobject != null){
                    // Inside Variables, forumlist is preferred over list, and either one is stored
                    // under "forumlist"; without Variables the whole object's text becomes obj.
                    if(jsonobject.has("Variables"))
                    {
                        s = jsonobject.getString("Variables");
                        JSONObject variables = new JSONObject(s);
                        if(variables != null) {
                            if(variables.has("forumlist")) {
                                message.getData().putString("forumlist", variables.getString("forumlist"));
                            }
                            else if(variables.has("list")) {
                                message.getData().putString("forumlist", variables.getString("list"));
                            }
                        }
                    }
                    else {
                        message.obj = jsonobject.toString();
                    }
                    // A data array replaces obj, including the whole-object text set above, so obj
                    // ends up holding only the array.
                    if(jsonobject.has("data")) {
                        s = jsonobject.getJSONArray("data").toString();
                        message.obj = s;
                    }
                    if(jsonobject.has("haseMore")) {
                        message.getData().putBoolean("haseMore", jsonobject.getBoolean("haseMore"));
                    }
                    if(jsonobject.has("count")){
                        message.getData().putLong("count", jsonobject.getLong("count"));
                    }
                    // Message is a nested JSON string: its messageval becomes "result" and its
                    // messagestr goes to MessageReporter.
                    if(jsonobject.has("Message")){
                        s = jsonobject.getString("Message");
                        jsonobject = new JSONObject(s);
                        message.getData().putString("result", jsonobject.getString("messageval"));
                        MessageReporter.report(jsonobject.getString("messagestr"));
                    }
                }
            } else {
                // A null body is reported as 500; it is sent here and the method returns early so
                // the message is not sent a second time below.
                message.what = 500;
                handler.sendMessage(message);
                return;
            }
        } catch (IOException e) {
            // I/O failure maps to 408 and a JSON error to 500; bundle entries set before the
            // failure stay in the message.
            message.what = 408;
            e.printStackTrace();
        } catch (JSONException jsonexception) {
            message.what = 500;
            jsonexception.printStackTrace();
        }
        handler.sendMessage(message);
    }
}
