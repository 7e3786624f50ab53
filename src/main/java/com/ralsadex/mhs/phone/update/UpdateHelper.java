/*
 * Wraps the update library. checkUpdate can throttle checks to one per twelve hours, then starts
 * an update check with this package's dialog, download and optional result listeners. Per-version
 * flags in shared preferences record that the prompt was shown ("update_version", written by
 * UpdateDialogListener) and that a forced upgrade was flagged ("app_update"). Those listeners use
 * the forced-upgrade dialog and the version-code helpers.
 */
package com.ralsadex.mhs.phone.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.widget.Toast;

import com.ralsadex.mhs.phone.umupdate.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Calendar;

public class UpdateHelper {
    /** 保存上次检查更新的时间 */
    private static final String PREF_UPDATE = "update";

    /** 上次检查更新的时间的key */
    private static final String KEY_LAST_TIME = "last_time";

    public static void checkUpdate(Context context, boolean force, boolean updateListener) {
        // This runs on every call, even when the throttle below returns early.
        MobclickAgent.updateOnlineConfig(context);
        if (!force) {
            SharedPreferences settings = context.getSharedPreferences(PREF_UPDATE, Context.MODE_PRIVATE);

            long lastTime = settings.getLong(KEY_LAST_TIME, 0);

            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();

            // 12 * 60 * 60 * 1000 = 43,200,000 ms. A first run reads 0 and always passes. Math.abs
            // means a stored time 3 hours ahead of the clock also blocks the check.
            long delta = Math.abs(currentTime - lastTime);

            if (delta < 12 * 60 * 60 * 1000L) {
                Toast.makeText(context, context.getString(R.string.umeng_common_is_new_version), Toast.LENGTH_LONG)
                        .show();
                // A throttled call shows the same toast as a no-update result and leaves the
                // stored time unchanged.
                return;
            }

            SharedPreferences.Editor editor = settings.edit();
            // The time is stored before the check runs, so a check that fails or times out still
            // starts a new twelve-hour window.
            editor.putLong(KEY_LAST_TIME, currentTime);
            editor.commit();
        }

        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.update(context);
        UmengUpdateAgent.setDownloadListener(new UpdateDownloadListener(context));
        UmengUpdateAgent.setDialogListener(new UpdateDialogListener(context));
        // Only callers that pass true get toasts for the no-update and timeout results.
        if (updateListener) {
            UmengUpdateAgent.setUpdateListener(new UpdateResultListener(context));
        }

    }

    private static final String PREF_APP_UPDATE = "app_update";
    private static final String KEY_FORCED_UPGRADE = "foredupgrade";

    public static boolean hasNotifiedVersion(Context context) {
        boolean hasShown = false;

        try {
            SharedPreferences settings = context.getSharedPreferences("update_version", Context.MODE_PRIVATE);
            // Any exception here, including one from getVersionCode, yields false.
            hasShown = settings.getBoolean("version" + getVersionCode(context), false);
        } catch (Exception e) {}

        return hasShown;
    }

    static void saveForcedUpgradeFlag(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREF_APP_UPDATE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        // Clearing first drops flags saved for earlier version codes, so the file holds at most
        // the flag for the current one.
        editor.clear();
        editor.putBoolean(KEY_FORCED_UPGRADE + getVersionCode(context), true);

        editor.commit();
    }

    public static void showForcedUpgradeDialog(Context context, boolean isActive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("注意");
        builder.setMessage("新版本有重大升级，需要更新才能保证应用正常使用，请进行升级！");
        // The dialog is not cancelable, so neither the back key nor a touch outside dismisses it,
        // and the single button is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new ForcedUpgradeClickListener(isActive, context));
        builder.show();
    }

    public static String getVersionCode(Context packageContext) {
        PackageManager packageManager = packageContext.getPackageManager();
        String versionCode = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageContext.getPackageName(), 0);
            // Appending to "" turns the int into text, so 42 becomes "42"; on
            // NameNotFoundException the string stays empty.
            versionCode += packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static Integer getActivityVersionCode(Activity packageContext) {
        PackageManager packageManager = packageContext.getPackageManager();
        // Falls back to 1 when the package info cannot be read.
        Integer versionCode = 1;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
