/*
 * Holds one shared Apache HttpClient, built in a static initializer over a thread-safe connection
 * manager. It offers blocking helpers that fetch a URL as text, post a form, save a response to a
 * file, or decode a response as a Drawable or Bitmap. Every helper treats only status 200 as
 * success. For any other status it consumes the entity and returns null, or in downloadFile writes
 * nothing. IOExceptions from the request or the streams propagate to the caller.
 */
package com.ralsadex.mhs.phone.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    /**
     * Shared by every helper below; the static block assigns it when the class loads.
     */
    private static HttpClient client = null;

    static {
        if (null == client) {
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
            HttpProtocolParams.setUseExpectContinue(httpParams, true);
            // Pool limits are 10 connections in total and 8 to any single route. A caller waits up
            // to 60000 ms for a free pooled connection before the request fails.
            ConnManagerParams.setMaxTotalConnections(httpParams, 10);
            ConnManagerParams.setTimeout(httpParams, 60000);
            ConnManagerParams
                    .setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(8));
            // 20000 ms to establish a connection, and 30000 ms of silence while reading before the
            // socket times out.
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // Only http on port 80 and https on port 443 are registered, with the default socket
            // factories, so requests for any other scheme fail.
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // The thread-safe manager lets several threads use the single static client at once.
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            client = new DefaultHttpClient(conMgr, httpParams);
        }
    }

    public static HttpClient getClient() {
        return client;
    }

    public static String httpGet(String url) throws IOException {
        HttpGet get = new HttpGet(url);
        HttpResponse response = client.execute(get);

        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            return EntityUtils.toString(response.getEntity());
        } else if (null != response.getEntity()) {
            // Consuming the body of a non-200 response releases the connection back to the pool.
            response.getEntity().consumeContent();
        }

        return null;
    }

    public static String httpPost(String url, HashMap<String, String> params) throws IOException {
        HttpPost post = new HttpPost(url);
        List<NameValuePair> postParams;

        // With null params the POST has no body. Otherwise each map entry becomes one UTF-8
        // form-encoded field, e.g. {q=abc} gives q=abc.
        if (null != params) {
            postParams = new ArrayList<NameValuePair>();

            for (Entry<String, String> entry : params.entrySet()) {
                postParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            post.setEntity(new UrlEncodedFormEntity(postParams, HTTP.UTF_8));
        }

        HttpResponse response = client.execute(post);

        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            return EntityUtils.toString(response.getEntity());
        } else if (null != response.getEntity()) {
            response.getEntity().consumeContent();
        }

        return null;
    }

    public static void downloadFile(String url, File dest) throws IOException {
        HttpGet get = new HttpGet(url);
        HttpResponse response = client.execute(get);

        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            HttpEntity entity = response.getEntity();

            if (null != entity) {
                byte[] buffer = new byte[4096];
                int length = 0;
                InputStream inStream = null;
                BufferedOutputStream outStream = null;

                try {
                    inStream = entity.getContent();
                    // Opening dest creates the file or truncates an existing one; on a non-200
                    // status dest is never opened.
                    outStream = new BufferedOutputStream(new FileOutputStream(dest));

                    while (-1 != (length = inStream.read(buffer))) {
                        outStream.write(buffer, 0, length);
                    }

                    outStream.flush();
                } finally {
                    // Runs even when a read or write throws. Both streams are closed and the
                    // entity is consumed, but a partly written dest is left in place.
                    if (null != inStream) {
                        inStream.close();
                    }

                    if (null != outStream) {
                        outStream.close();
                    }

                    entity.consumeContent();
                }
            }
        } else if (null != response.getEntity()) {
            response.getEntity().consumeContent();
        }
    }

    public static Drawable loadDrawable(String url, String skey) throws IOException {
        Drawable drawable = null;
        HttpGet get = new HttpGet(url);
        HttpResponse response = client.execute(get);

        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            HttpEntity entity = response.getEntity();
            InputStream stream = null;

            if (null != entity) {
                try {
                    stream = entity.getContent();
                    // skey is passed to Drawable.createFromStream as the source name for the
                    // image.
                    drawable = Drawable.createFromStream(stream, skey);
                } finally {
                    if (null != stream) {
                        stream.close();
                    }

                    entity.consumeContent();
                }
            }
        } else if (null != response.getEntity()) {
            response.getEntity().consumeContent();
        }

        return drawable;
    }

    public static Bitmap loadBitmap(String url) throws IOException {
        Bitmap bitmap = null;
        HttpGet get = new HttpGet(url);
        HttpResponse response = client.execute(get);

        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            HttpEntity entity = response.getEntity();
            InputStream stream = null;

            if (null != entity) {
                try {
                    stream = entity.getContent();
                    // BitmapFactory reads through SkipInputStream, so its skip calls advance by
                    // the full count unless the stream ends.
                    bitmap = BitmapFactory.decodeStream(new SkipInputStream(stream));
                } finally {
                    if (null != stream) {
                        stream.close();
                    }

                    entity.consumeContent();
                }
            }
        } else if (null != response.getEntity()) {
            response.getEntity().consumeContent();
        }

        return bitmap;
    }

    /**
     * Makes skip keep going until n bytes are skipped. When the wrapped stream's skip returns 0,
     * one byte is read instead. Example: n = 10 with inner skips of 4, then 0, then 5 gives m = 4,
     * then 5 after reading one byte, then 10.
     */
    private static class SkipInputStream extends FilterInputStream {
        public SkipInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long m = 0L;
            while (m < n) {
                long _m = in.skip (n - m);
                if (_m == 0L) {
                    // A negative read means end of stream, so the count so far, possibly below n,
                    // is returned.
                    if (read() < 0) {
                        break;
                    }
                    _m = 1L;
                }
                m += _m;
            }
            return m;
        }
    }
}
