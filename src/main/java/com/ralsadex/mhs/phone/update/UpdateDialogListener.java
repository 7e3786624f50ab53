/*
 * Reacts to a button press in the update dialog. It checks whether the online config marks this
 * release as a forced upgrade, and in every case it records that the prompt was shown for the
 * current version code.
 */
package com.ralsadex.mhs.phone.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;

final class UpdateDialogListener implements UmengDialogButtonListener {
    final Context context;

    UpdateDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
        // 更新对话框的按钮
        case 5:
        case 6:
        case 7:

            // 获取强制升级的配置节选和强制升级提示框
            String forcedUpgrade = MobclickAgent.getConfigParams(context, "foredupgrade");
            boolean isForced = false;
            if (forcedUpgrade != null) {
                try {
                    if (Integer.valueOf(forcedUpgrade).intValue() == 1) {
                        isForced = true;
                    }
                } catch (Exception e) {
                }
                if (isForced) {
                    // Status 5 still saves the forced flag but shows no blocking dialog.
                    if (5 != status) {
                        UpdateHelper.showForcedUpgradeDialog(context, true);
                    }
                    UpdateHelper.saveForcedUpgradeFlag(context);
                }

            }
            break;
        }

        try {

            SharedPreferences settings = context.getSharedPreferences("update_version", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();
            // The key is per version, for example "version42", which is the same key
            // hasNotifiedVersion reads; any failure here is swallowed.
            editor.putBoolean("version" + UpdateHelper.getVersionCode(context), true);
            editor.commit();
        } catch (Exception e) {
        }
    }
}
