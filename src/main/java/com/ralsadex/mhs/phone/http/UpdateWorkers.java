/*
 * Holds the worker behind UpdateService.checkUpdate. createCallback reads two version strings,
 * posts to the configured URL and returns a CallbackTask that gives UpdateCallback a status code
 * plus two flags, isUpdate and isForce. Every 200 reply reports an available, non-forced update.
 * Other statuses take their code from ErrorUtils.parseErrorCode, exceptions report 500, and both
 * of these cases set both flags to false.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.UpdateService.UpdateCallback;

import java.util.HashMap;
import java.util.Map;

public class UpdateWorkers {
    private static final String  tag              = "UpdateServiceWorker";

    /**获取资讯类别的接口地址*/
    private static String categoryUrl = "http://api.healthapp.example:80/1/news/categorys";
    
    /**
     * 检测APP软件更新
     */
    public static class CheckVersionWorker extends DataWorker {

        private String className;
        /**
         * <p>功能说明：创建检测更新的处理类。
         */
        public CheckVersionWorker(Object... args) {
            super(args);
            className = getClass().getName();
        }

        @Override
        public Runnable createCallback(Object[] args) {
            MhsLog.info(tag, className);
            CallbackTask task = null;
            try {
            	//请求 入参从args中取出
                String versionCode = (String) args[1];
                String versionName = (String) args[2];
                Map<String, String> params = new HashMap<String, String>();
                MhsLog.info(tag, "请求服务器url:" + categoryUrl + ",versionCode=" + versionCode + ",versionName=" + versionName);
                HttpResponse2 response = ApiClient.post(categoryUrl, null);
                MhsLog.info(tag, "服务器返回数据:" + new String(response.body));
                if (null != response && response.statusCode == 200) {
                    String data = new String(response.body);
                    
                    // The values map in order onto onUpdateResult(result, isUpdate, isForce), so a
                    // 200 reply yields (200, true, false).
                    task = new CallbackTask(UpdateCallback.class, args[0], 200, true, false);
                } else {
                    MhsLog.info(tag, "服务器返回数据为空");
                    task = new CallbackTask(UpdateCallback.class, args[0], 
                            ErrorUtils.parseErrorCode(response), false, false);
                }
            } catch (Exception e) {
                MhsLog.error(tag, "服务器错误" + e);
                // Exceptions, such as a failed cast of the version arguments, report (500, false,
                // false).
                task = new CallbackTask(UpdateCallback.class, args[0], 500, false, false);
            }
            return task;
        }
    }

}
