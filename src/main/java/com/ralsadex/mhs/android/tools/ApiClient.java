package com.ralsadex.mhs.android.tools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.auth.HttpUtils;
import com.ralsadex.mhs.android.auth.RequestSigner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's calls to its servers. Plain calls carry the signed-in user's access_token, added to
 * the parameters unless the caller put its own; signed calls (the OAuth ones) carry the app's
 * signature headers instead. Every call returns the status and body, or null when no response
 * came.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";

    /** How many times the retry forms send a request that got no response. */
    private static final int RETRY_COUNT = 3;

    /**
     * Passive: the client only sends the tokens it is given; the user service refreshes them and
     * sets accessToken and cachedToken.
     */
    public enum AuthMode {
        Passive
    }

    public static AuthMode authMode = AuthMode.Passive;

    public static String accessToken;

    /** The refresh token. */
    public static String cachedToken;

    public static String appName;

    public static String secretKey;

    /** The device's ANDROID_ID. */
    public static String appIndicate;

    public static String clientId;

    /**
     * Gets (url, local path) of a finished download on the main thread, as the callbacks touch
     * views. A failed GET hands null; a failed POST hands an empty path, which the portrait
     * callbacks take (they evict the path they get).
     */
    public interface ResultCallback {
        void onResult(String url, String localPath);
    }

    private static Map<String, String> withToken(Map<String, String> params) {
        Map<String, String> args = new HashMap<String, String>();
        if (params != null) {
            args.putAll(params);
        }
        // A request that carries no token, or an empty one, goes out with the session's.
        if (accessToken != null && TextUtils.isEmpty(args.get("access_token"))) {
            args.put("access_token", accessToken);
        }
        return args;
    }

    public static HttpResponse2 get(String url, Map<String, String> params) {
        return HttpUtils.get(true, url, null, withToken(params));
    }

    public static HttpResponse2 post(String url, Map<String, String> params) {
        return HttpUtils.post(true, url, null, withToken(params));
    }

    public static HttpResponse2 getRetry(String url, Map<String, String> params) {
        HttpResponse2 response = null;
        for (int i = 0; i < RETRY_COUNT && response == null; i++) {
            response = get(url, params);
        }
        return response;
    }

    public static HttpResponse2 postRetry(String url, Map<String, String> params) {
        HttpResponse2 response = null;
        for (int i = 0; i < RETRY_COUNT && response == null; i++) {
            response = post(url, params);
        }
        return response;
    }

    public static HttpResponse2 getSigned(String url, Map<String, String> params) {
        Map<String, String> args = params != null ? params : new HashMap<String, String>();
        return HttpUtils.get(true, url, RequestSigner.addHeaders(null, appName), args);
    }

    public static HttpResponse2 postSigned(String url, Map<String, String> params) {
        return HttpUtils.post(true, url, RequestSigner.addHeaders(null, appName), params);
    }

    /** A multipart POST: names[i] is the part that carries files[i]. */
    public static HttpResponse2 postFiles(String url, Map<String, String> params, String[] names, File[] files) {
        return HttpUtils.postFiles(true, url, null, withToken(params), names, files);
    }

    public static HttpResponse2 postFile(String url, Map<String, String> params, String name, File file) {
        return file == null ? postFiles(url, params, null, null) : postFiles(url, params, new String[]{name}, new File[]{file});
    }

    /** Downloads to filePath/fileName; returns the status, or -1 when no response came. */
    public static int downloadFile(String url, Map<String, String> params, String filePath, String fileName) {
        return HttpUtils.getFile(true, url, null, withToken(params), filePath, fileName);
    }

    /** GETs url into cacheDir/filename on a new thread, then calls back. */
    public static void getAsync(final String url, final Map<String, String> params, final String cacheDir,
                                final String filename, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = downloadFile(url, params, cacheDir, filename);
                onMainThread(callback, url, code == 200 ? new File(cacheDir, filename).getPath() : null);
            }
        }).start();
    }

    /** POSTs to url on a new thread, stores the body of a 200 in cacheDir/filename, then calls back. */
    public static void postAsync(final String url, final Map<String, String> params, final String cacheDir,
                                 final String filename, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "";
                HttpResponse2 response = post(url, params);
                if (response != null && response.statusCode == 200) {
                    try {
                        File dir = new File(cacheDir);
                        dir.mkdirs();
                        File file = new File(dir, filename);
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            out.write(response.body);
                        } finally {
                            out.close();
                        }
                        path = file.getPath();
                    } catch (Exception e) {
                        MhsLog.errorWithThrowable(TAG, "postAsync " + url, e);
                    }
                }
                if (callback != null) {
                    onMainThread(callback, url, path);
                }
            }
        }).start();
    }

    private static void onMainThread(final ResultCallback callback, final String url, final String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(url, path);
            }
        });
    }

    /** The url as a GET would send it: params and the access_token as its query. */
    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> e : withToken(params).entrySet()) {
                sb.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (Exception e) {
            MhsLog.errorWithThrowable(TAG, "buildUrl " + url, e);
        }
        return sb.toString();
    }
}
