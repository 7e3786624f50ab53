/*
 * Wraps Apache HttpClient for the app's GET, form POST, multipart upload and file download
 * requests. Each public method builds a request, copies the header map into request headers, and
 * picks either the client from HttpClientFactory or a new DefaultHttpClient. It then sets connect,
 * read and linger timeouts, executes the request and reads the response. GET, POST and upload
 * buffer the body into an HttpResponse2 with status code and bytes, and return null when anything
 * throws. The download streams a 200 body into a file and returns only the status code. The class
 * itself keeps only static settings.
 */
package com.ralsadex.mhs.android.auth;

import android.util.Log;

import com.ralsadex.mhs.android.tools.MhsLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpUtils {
    /**
     * Log tag for the MhsLog calls here; getFile's own Log.e lines use the tag "getFile" instead.
     */
    private static String TAG = "Http";

    /**
     * Size in bytes of each read from a response stream; on a 500 response it also caps how much
     * of the error body is kept.
     */
    private static int BUFFER_SIZE = 2048;
    /**
     * Timeouts are in milliseconds: 5 s to open a connection, and 60 s of socket inactivity for
     * ordinary GET and POST calls.
     */
    private static int CONNECT_TIMEOUT = 5000;
    private static int SOCKET_TIMEOUT = 60000;

    /**
     * Socket read timeout of 300000 ms, five minutes, used instead of SOCKET_TIMEOUT by postFiles
     * and getFile.
     */
    private static int LONG_SOCKET_TIMEOUT = 300000;

    /**
     * @param urlStr     : the url string
     * @param headerData : the data in the header
     */

    private static HttpResponse2 executeGet(boolean useSharedClient, String urlStr, Map<String, String> headerData) {

        // Performs the GET and buffers the whole response body; since every exception is caught
        // and only printed, result is still null and is returned as null if building, sending or
        // reading fails.
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        HttpResponse2 result = null;
        try {
            HttpGet httpGet = new HttpGet(urlStr);
            // Logged at MhsLog's error level on every call, with the full URL including any query
            // string.
            MhsLog.error(TAG, "GET " + urlStr);
            // A null header map means no extra headers; setHeader replaces any earlier header of
            // the same name, so the map's last value per name wins.
            if (headerData != null) {
                for (Iterator<String> itr = headerData.keySet().iterator(); itr.hasNext(); ) {
                    String key = itr.next();
                    httpGet.setHeader(key, headerData.get(key));
                }
            }
            // With useSharedClient the factory's client is used, otherwise a fresh
            // DefaultHttpClient is made for this single call.
            HttpClient httpClient = useSharedClient ? HttpClientFactory.getClient() : new DefaultHttpClient();
            // The timeouts are written into the params object the client itself returns, not a
            // per-request copy; SO_LINGER 0 makes a socket close drop unsent data and reset the
            // connection instead of waiting.
            HttpParams httpParams = httpClient.getParams();
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, SOCKET_TIMEOUT);
            httpParams.setParameter(CoreConnectionPNames.SO_LINGER, 0);
            //execute query
            HttpResponse response = httpClient.execute(httpGet);
            if (response == null) {
                return null;
            }
            inputStream = response.getEntity().getContent();
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead = 0;

            int code = response.getStatusLine().getStatusCode();

            MhsLog.error(TAG, "get code " + code);

            // For status 500 only one read is taken, so at most BUFFER_SIZE (2048) bytes of the
            // error text are kept, logged and returned as the body; a single read may also return
            // fewer bytes than the server sent.
            if(code == 500){
                bytesRead = inputStream.read(buffer, 0, BUFFER_SIZE);
                if(bytesRead > 0){
                    outputStream.write(buffer, 0, bytesRead);
                }
                MhsLog.error(TAG, "error msg:" + outputStream);
            }else{
                // Every other status, 4xx included, is read to end of stream and returned whole.
                while ((bytesRead = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
            result = new HttpResponse2();
            // Reads the status line a second time; it yields the same value as code.
            result.statusCode = response.getStatusLine().getStatusCode();
            result.body = outputStream.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore

                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Appends the query after a '?' when query is non-null, so urlStr must not already contain a
     * query; for example base "base" and query "a=1" give "base?a=1".
     */
    private static HttpResponse2 executeGetWithQuery(boolean useSharedClient, String urlStr, Map<String, String> headerData, String query) {
        if (query != null) {
            urlStr += "?" + query;
        }

        return executeGet(useSharedClient, urlStr, headerData);

    }

    /**
     * Builds a query string from paramData and sends it as a GET. paramData must be non-null,
     * because only UnsupportedEncodingException is caught here. Keys are appended as given and
     * only values are URL-encoded: {"q":"a b","n":"1"} gives "q=a+b&n=1", in the map's iteration
     * order. An empty map gives "", which is non-null, so a bare trailing '?' is still added to
     * the URL.
     */
    public static HttpResponse2 get(boolean useSharedClient, String urlStr, Map<String, String> headerParams, Map<String, String> paramData) {
        StringBuffer params = new StringBuffer();
        //prepare the query string
        try {
            for (Iterator<String> itr = paramData.keySet().iterator(); itr.hasNext(); ) {
                String key = itr.next();
                String val = paramData.get(key);

                params.append(key).append("=").append(URLEncoder.encode(val, "UTF-8"));
                // The '&' is written only when another pair follows, so the string never ends with
                // one.
                if (itr.hasNext()) {
                    params.append("&");
                }
            }

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        return executeGetWithQuery(useSharedClient, urlStr, headerParams, params.toString());
    }


    /**
     * Setup parameters in BasicNameValuePair structures to URL message connection.
     *
     * @param urlStr         urlStr
     * @param headerParams   the keys are header names and values are the header values.
     * @param bodyParams     the keys should be bodyParams fields and values are input string to the key.
     * @return HttpResponse2
     */
    public static HttpResponse2 post(boolean useSharedClient, String urlStr, Map<String, String> headerParams, Map<String, String> bodyParams) {
        // Sends bodyParams as a UTF-8 url-encoded form and buffers the reply the same way
        // executeGet does, returning null on any exception.
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        HttpResponse2 result = null;
        try {
            HttpPost httpPost = new HttpPost(urlStr);

            MhsLog.error(TAG, "POST " + urlStr);

            if (headerParams != null) {
                for (Iterator<String> itr = headerParams.keySet().iterator(); itr.hasNext(); ) {
                    String key = itr.next();
                    httpPost.setHeader(key, headerParams.get(key));
                }
            }
            // formParams stays null when bodyParams is null; then no entity is attached and the
            // POST goes out without a body.
            List<NameValuePair> formParams = null;
            if (bodyParams != null) {

                StringBuffer params = new StringBuffer();
                formParams = new ArrayList<NameValuePair>();
                for (Iterator<String> itr = bodyParams.keySet().iterator(); itr.hasNext(); ) {
                    String key = itr.next();
                    String val = bodyParams.get(key);
                    formParams.add(new BasicNameValuePair(key, val));
                    // values may hold credentials, so only the keys are logged
                    params.append("[").append(key).append("]");
                }



                // Logs only the bracketed keys, e.g. "[user][pass]" for a two-field form.
                MhsLog.error(TAG, "POST param:" + params.toString());
            }
            if (formParams != null) {
                // UrlEncodedFormEntity encodes both names and values and sets the form content
                // type.
                httpPost.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
            }

            //execute query
            HttpClient httpClient = useSharedClient ? HttpClientFactory.getClient() : new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, SOCKET_TIMEOUT);
            httpParams.setParameter(CoreConnectionPNames.SO_LINGER, 0);
            HttpResponse response = httpClient.execute(httpPost);
            if (response == null) {
                return null;
            }
            inputStream = response.getEntity().getContent();
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead = 0;
            int code = response.getStatusLine().getStatusCode();

            MhsLog.error(TAG, "post code " + code);

            // Same single read and 2048-byte cap as in executeGet.
            if (code == 500) {
                //when internal error occurs, read the error message from server.
                bytesRead = inputStream.read(buffer, 0, BUFFER_SIZE);
                if (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                MhsLog.error(TAG, "error msg:" + outputStream);

            } else {
                //otherwise read response data normally.
                while ((bytesRead = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }

            result = new HttpResponse2();
            // Reuses the status read above rather than reading the status line again.
            result.statusCode = code;
            result.body = outputStream.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Uploads text fields and files as one multipart body. files[i] is the part name for
     * entries[i], so entries must have at least files.length elements; entries is not read when
     * files is null. Unlike the other calls this one sets HTTP/1.1, uses the five-minute read
     * timeout and does not log the URL.
     */
    public static HttpResponse2 postFiles(boolean useSharedClient, String urlStr, Map<String, String> headerData, Map<String, String> bodyData, String[] files, File[] entries) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        HttpResponse2 result = null;
        try {
            HttpPost httpPost = new HttpPost(urlStr);
            if (headerData != null) {
                //set the http headers
                for (Iterator<String> itr = headerData.keySet().iterator(); itr.hasNext(); ) {
                    String key = itr.next();
                    httpPost.setHeader(key, headerData.get(key));
                }

            }

            MultipartEntity multipartEntity = new MultipartEntity();
            //load text params
            if (bodyData != null) {

                for (Iterator<String> itr = bodyData.keySet().iterator(); itr.hasNext(); ) {
                    String key = itr.next();
                    String val = bodyData.get(key);
                    // Each text field becomes its own part, encoded as UTF-8.
                    multipartEntity.addPart(key, new StringBody(val, Charset.forName(HTTP.UTF_8)));
                }
            }

            //load file data to body, if any
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // FileBody reads the file when the request body is written, so the file must
                    // still be readable at execute time.
                    multipartEntity.addPart(files[i], new FileBody(entries[i]));
                }

            }

            httpPost.setEntity(multipartEntity);

            //execute query
            HttpClient httpClient = useSharedClient ? HttpClientFactory.getClient() : new DefaultHttpClient();

            HttpParams httpParams = httpClient.getParams();
            // Sets the protocol version on the client's params; the other methods leave whatever
            // version the client already has.
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, LONG_SOCKET_TIMEOUT);
            httpParams.setParameter(CoreConnectionPNames.SO_LINGER, 0);


            HttpResponse response = httpClient.execute(httpPost);
            if (response == null) {
                return null;
            }
            inputStream = response.getEntity().getContent();
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead = 0;
            int code = response.getStatusLine().getStatusCode();
            MhsLog.error(TAG, "postFiles code " + code);

            // Same single-read 2048-byte cap on a 500 body as the other calls.
            if (code == 500) {
                //when internal error occurs, read the error message from server.
                bytesRead = inputStream.read(buffer, 0, BUFFER_SIZE);
                if (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                MhsLog.error(TAG, "error msg:" + outputStream);

            } else {
                //otherwise read response data normally.
                while ((bytesRead = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }

            result = new HttpResponse2();
            result.statusCode = code;
            result.body = outputStream.toByteArray();


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
        }


        return result;
    }

    /**
     * get the file from the server and store in local directory
     *
     * @return code, -1 means connection error
     */
    public static int getFile(boolean useSharedClient, String urlStr, Map<String, String> headerData, Map<String, String> paramData, String downloadPath, String fileName) {
        // Downloads into downloadPath/fileName. Returns the HTTP status, or -1 when no response
        // arrives or an exception is thrown.
        InputStream inputStream = null;
        // code starts at -1, so a null response also returns -1.
        FileOutputStream outputStream = null;
        int code = -1;
        try {
            //prepare the query string
            if (paramData != null) {
                // The base URL and '?' are written only when the map has a pair, so an empty map
                // leaves urlStr unchanged. Example: base "base" with {"id":"a b"} gives
                // "base?id=a+b". Unlike get, a null map is allowed and simply skipped.
                StringBuffer params = new StringBuffer();
                Iterator<String> itr = paramData.keySet().iterator();
                if (itr.hasNext()) {
                    params.append(urlStr).append("?");
                }
                for (; itr.hasNext(); ) {


                    String key = itr.next();
                    String val = paramData.get(key);

                    params.append(key).append("=").append(URLEncoder.encode(val, "UTF-8"));
                    if (itr.hasNext()) {
                        params.append("&");
                    }

                }

                if (params.length() > 0) {
                    urlStr = params.toString();
                }
            }

            // Logged through android.util.Log under the tag "getFile" rather than through MhsLog.
            Log.e("getFile", "" + urlStr);

            HttpGet httpGet = new HttpGet(urlStr);
            if (headerData != null) {
                for (Iterator<String> itr = headerData.keySet().iterator(); itr.hasNext(); ) {
                    String key = itr.next();
                    httpGet.setHeader(key, headerData.get(key));
                }
            }

            //execute query
            HttpClient httpClient = new DefaultHttpClient();
            if(useSharedClient){
                httpClient = HttpClientFactory.getClient();
            }
            HttpParams httpParams = httpClient.getParams();
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, LONG_SOCKET_TIMEOUT);
            httpParams.setParameter(CoreConnectionPNames.SO_LINGER, 0);
            HttpResponse response = httpClient.execute(httpGet);
            if (response == null) {
                return code;
            }
            inputStream = response.getEntity().getContent();
            code = response.getStatusLine().getStatusCode();

            MhsLog.error(TAG, "getFile code " + code);

            // Any status other than 200 returns before the target file is opened, so no file is
            // created or truncated; the response stream is still closed in finally.
            if (code != 200) {
                Log.e("getFile", "code=" + code + "");
                return code;
            }

            // mkdirs also creates missing parents; its result is not checked, so a failure
            // surfaces when the FileOutputStream is opened, which throws and makes the method
            // return -1.
            File file = new File(downloadPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File outputfile = new File(file, fileName);
            // append=false truncates any existing file of that name before the body is written.
            outputStream = new FileOutputStream(outputfile, false);
            //read file
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead = 0;
            // With a non-empty buffer, read returns -1 only at end of stream and otherwise at
            // least one byte, so > 0 stops at the same point as != -1.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }

        } catch (Exception ex) {
            // A failure during the copy also returns -1 even though status 200 was already
            // received, and the partly written file stays on disk.
            code = -1;
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    // Flushes and closes the file; an IOException here is printed and ignored, and
                    // the status already in code is returned.
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
        }
        return code;
    }
}
