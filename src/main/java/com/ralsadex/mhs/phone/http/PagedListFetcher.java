/*
 * Fetches one page of a list and reports it to a handler as a Message. It appends page size and
 * number to the URL, waits one second, GETs, strips line breaks, and copies code, data, count and
 * result into the message. haseMore is set only when the page comes back full, and
 * PagedListHandler reads the same keys.
 */
package com.ralsadex.mhs.phone.http;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralsadex.mhs.android.tools.MhsLog;

final class PagedListFetcher implements Runnable {

	final String url;
	final Handler handler;
	final int pageSize;
	final int pageNo;

	PagedListFetcher(Handler handler, String url, int pageSize, int pageNo) {
		this.handler = handler;
		this.url = url;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	public void run() {
		Message message = handler.obtainMessage(200);
		message.getData().putBoolean("haseMore", false);
		// url must already contain a query string, since the page parameters start with "&";
		// pageSize 20 and pageNo 3 append "&pagesize=20&pageno=3".
		String pageUrl = url + "&pagesize=" + pageSize + "&pageno=" + pageNo;
		MhsLog.debug("RemoteDataLoader", pageUrl);
		try {
			Thread.sleep(1000L);
			String response = HttpUtil.httpGet(pageUrl);
			if (response != null) {
				MhsLog.debug("RemoteDataLoader", response);
				// Removes LF and CR characters before parsing.
				response = response.replaceAll("\\x0a|\\x0d", "");
				JSONObject jsonobject = new JSONObject(response);
				if (jsonobject != null && jsonobject.has("code")) {

					// The server's code, sent as a string, replaces the preset 200; fields are
					// copied only when code is present.
					message.what = Integer.valueOf(jsonobject.getString("code"));
					if (jsonobject.has("data")) {
						JSONArray jsonarray = jsonobject.getJSONArray("data");
						message.obj = jsonarray.toString();
						// A full page suggests more may follow: with pageSize 20, 20 items set
						// haseMore, while 19 leave it false.
						if (pageSize == jsonarray.length())
							message.getData().putBoolean("haseMore", true);
					}
					if (jsonobject.has("count"))
						message.getData().putLong("count",
								Long.valueOf(jsonobject.getString("count")).longValue());
					if (jsonobject.has("result")) {
						message.getData().putString("result",
								jsonobject.getString("result"));
					}
				}
			}
		} catch (IOException e) {
			message.what = 408;
			e.printStackTrace();
		} catch (JSONException e) {
			message.what = 500;
			e.printStackTrace();
		} catch (InterruptedException interruptedexception) {
			// If the sleep is interrupted, no request is made and the message goes out with its
			// preset code 200 and no data.
			interruptedexception.printStackTrace();
		}
		handler.sendMessage(message);
	}
}
