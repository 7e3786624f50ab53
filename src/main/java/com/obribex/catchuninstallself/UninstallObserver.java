package com.obribex.catchuninstallself;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.PackageUtils;

import java.io.File;

/**
 * Builds a query URL from app and device identifiers and passes it, with the data directory, to
 * native code from libobserver.
 */
public class UninstallObserver {
    private static String logTag = "UninstallObserverWrap";

    public static native String startWork(String cacheDir, String url, String path);

    public static native String startWorkV2(String cacheDir, String url, String path, String userSn);

    static {
        // Runs once at class init; if the library cannot load, class init fails and nothing here
        // is usable.
        System.loadLibrary("observer");
    }

    /**
     * 注册卸载时间监听
     */
    public static void observeUninstall(Context context) {
        // This entry always takes the startWorkV2 branch.
        sendUninstallInfo(context, true);
    }

    /**
     * 发送卸载数据统计信息
     */
    private static void sendUninstallInfo(Context context, boolean once) {
        // Every failure below is swallowed, so callers get no signal whether native work started.
        if (context == null) return;
        try {
            String version = PackageUtils.getVersionName(context);
            // Null or empty values become "" so the query never carries the text "null".
            if (TextUtils.isEmpty(version)) {
                version = "";
            }
            String channel = PackageUtils.getMetaData(context, "UMENG_CHANNEL");
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
            String appIndicate = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(appIndicate)) {
                appIndicate = "";
            }
            String clientId = ApiClient.clientId;
            if (TextUtils.isEmpty(clientId)) {
                clientId = "";
            }


            String phoneNumber = "";
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                tm.getLine1Number();
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = "";
            }

            StringBuilder sb = new StringBuilder("http://api.uninstall-stats.example:80/1");
            sb.append("/uninstall_info");
            // Values are appended without URL encoding, so they go out exactly as read.
            sb.append("?version=").append(version);
            sb.append("&channel=").append(channel);
            sb.append("&app_indicate=").append(appIndicate);
            sb.append("&client_id=").append(clientId);
            sb.append("&phone_num=").append(phoneNumber);

            String path = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).dataDir;


            if (once) {
                String observerFilePath = buildExternalFilePath(context);
                // Skipped only for an Application context with no external path; other contexts
                // proceed even when the path is null.
                if (!(context instanceof Application) || !TextUtils.isEmpty(observerFilePath)) {
                    startWorkV2(path, sb.toString(), getUserSerialNumber(context), observerFilePath);
                }
            } else {
                startWork(path, sb.toString(), getUserSerialNumber(context));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 从外部SDCARD获取文件地址
     */
    private static String buildExternalFilePath(Context context) {
        String path = null;
        String storageState = Environment.getExternalStorageState();
        // Only a mounted volume can be read and written; otherwise null is returned.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {//如果状态不是mounted，无法读写
            File sdcardDir = Environment.getExternalStorageDirectory();
            if (sdcardDir.exists()) {
                String pkg = context.getPackageName();
                StringBuilder builder = new StringBuilder(sdcardDir.getPath());
                builder.append("/.mhs");
                // The mkdirs result is ignored, so the path is returned even if the folder could
                // not be made.
                new File(builder.toString()).mkdirs();
                // Dots become underscores, e.g. com.example.app gives .mhs/com_example_app under
                // the storage root.
                pkg = pkg.replace(".", "_");
                builder.append("/")
                        .append(pkg);
                path = builder.toString();
            }
        }
        return path;
    }


    private static String resolveObserverFile(Context context, String path) {
        String observerFilePath = null;
        if (TextUtils.isEmpty(path)) {
            //默认从外存储读取文件
            observerFilePath = buildExternalFilePath(context);
        } else {
            File fileDir = new File(path);
            fileDir.mkdirs();
            String pkg = context.getPackageName();
            pkg = pkg.replace(".", "_");
            StringBuilder builder = new StringBuilder(path);
            // Adds a separator only when missing, so "/data/x" and "/data/x/" give the same file
            // path.
            if (!path.endsWith("/")) {
                builder.append("/");
            }
            builder.append(pkg);
            File file = new File(builder.toString());
            try {
                file.createNewFile();
            } catch (Exception e) {
                // null means the file could not be created.
                return null;
            }
            observerFilePath = builder.toString();
        }
        return observerFilePath;
    }

    /**
     * 获取该设备系统下当前app的用户序列号
     */
    private static String getUserSerialNumber(final Context mContext) {
        String serialNumber = null;
        // UserManager serial numbers exist only from API 17; older devices get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return serialNumber;
        }
        Object serialNumberHelper = mContext.getSystemService(Context.USER_SERVICE);
        if (serialNumberHelper == null) {
            Log.e("MM", "userManager not exsit !!!");
            return serialNumber;
        }

        try {
            // Reflection keeps this building against older SDKs; any lookup or invoke failure
            // leaves the result null.
            Object userHandle = android.os.Process.class.getMethod("myUserHandle").invoke(android.os.Process.class);
            long userSerial = (Long) serialNumberHelper.getClass().getMethod("getSerialNumberForUser", userHandle.getClass())
                    .invoke(serialNumberHelper, userHandle);
            serialNumber = String.valueOf(userSerial);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

}
