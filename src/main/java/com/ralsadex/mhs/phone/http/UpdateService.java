/*
 * Starts an app version check: checkUpdate logs a calling method's name, then executes a
 * CheckVersionWorker that carries the callback and both version strings.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.UpdateWorkers.CheckVersionWorker;

public class UpdateService extends DataExecutor {

    /**
     * Frame index into Thread.getStackTrace, used in checkUpdate to pick which method name is
     * logged.
     */
    private static int stackDepth = 3;
    private String logTag = "UpdateService";
    
    public void checkUpdate(String versionCode, String versionName, UpdateCallback callback) {
        MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());
        execute(new CheckVersionWorker(callback, versionCode, versionName));
    }
    
    /**
     * 检测更新的回调
     */
    public interface UpdateCallback {
        
        public abstract void onUpdateResult(Integer result, boolean isUpdate, boolean isForce);

    }

}
