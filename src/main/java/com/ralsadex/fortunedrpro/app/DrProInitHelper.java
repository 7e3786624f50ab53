/*
 * Start-up routine for the doctor app. It forces a Simplified Chinese locale, sets the static
 * ApiClient identity fields, prepares the storage directories and the image cache, runs first-run
 * work, and registers broadcast receivers, the reminder alarm and the message-pull alarm. init
 * stores its context in appContext before initOnFirstRun and the receiver registrations read that
 * field. First-run state lives in the fortune_dr preferences under first_user: the first start
 * schedules a database upgrade, and later starts set the dictionary preset instead.
 */
package com.ralsadex.fortunedrpro.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.jalroza.consultantionsdk.im.SecondaryCcpManager;
import com.ralsadex.fortunedrpro.push.PushMessageBus;
import com.ralsadex.fortunedrpro.upgrade.FortuneDrProDBUpgradeRunnable;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.chat.analyzer.dic.Dictionary;
import com.ralsadex.mhs.phone.IBaseProgramInit;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.chat.c.DictConfig;
import com.ralsadex.mhs.phone.chat.doctor.ChatDoctorNotify;
import com.ralsadex.mhs.phone.chat.doctor.ChatLoginReceiver;
import com.ralsadex.mhs.phone.remind.MedicineRemindFragment;
import com.ralsadex.mhs.phone.e.PrefsStore;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.user.v2.mgr.UserMgr;
import com.obribex.catchuninstallself.UninstallObserver;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * 初始化辅助函数
 *
 */
public class DrProInitHelper implements IBaseProgramInit
{
	private static String LOG_TAG = "DrProInitHelper";
	private static String PREFS_NAME = "fortune_dr";
	private static String KEY_FIRST_USER = "first_user";
	
	private Context appContext;		//保存的上下文对象
	@Override
	public int init(Context context)
	{
		appContext = context;
		MhsLog.info(LOG_TAG, "医生版启动初始化");
		// 强制使用简体中文
		{
			// Overwrites the locale in the resources' current configuration and applies it, so
			// resources resolve as Simplified Chinese whatever the system locale is.
			Configuration config = context.getResources().getConfiguration();
			config.locale = Locale.SIMPLIFIED_CHINESE; 
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		}
		
		// The device's ANDROID_ID becomes the app identifier for API calls.
		ApiClient.appIndicate = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		ApiClient.appName = "doctor_android";
		ApiClient.secretKey = "YOUR_SECRET_KEY";
		ApiClient.authMode = ApiClient.AuthMode.Passive;
		
		// The uninstall observer is set up only in the process named after the package.
		if ( context.getPackageName().equalsIgnoreCase( getCurrentProcessName(context)))
		{
			//创建监听目标
			UninstallObserver.observeUninstall(context);
		}
		
		
		// The root name is set first and the directories are initialised before the image cache
		// path is built from getAppRoot.
		StoragePaths.ROOT_DIR_NAME = "/FortuneDr/";
		StoragePaths.initDirectories(context);
		ImageLoader.setCacheDir(StoragePaths.getAppRoot() + "/ImageCache");
		initOnFirstRun();
		
		SecondaryCcpManager.getInstance(context);
		
		//初始化用户事件管理器
		new UserEventReceiver().registerReceivers(appContext);
		
		new ChatLoginReceiver().registerReceivers(appContext);
		ChatDoctorNotify m_chatDoctorNotify = new ChatDoctorNotify();
        // Both actions carry the package-name prefix, so the filter matches this app's own chat
        // broadcasts.
        IntentFilter filter = new IntentFilter(IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_NEWS_RECIVE"));
        filter.addAction(IntentActions.withPackagePrefix(context, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI"));
        filter.setPriority(100);
        // Because a broadcast permission is given, the system delivers only broadcasts from
        // senders that hold the package-prefixed IM_NEWS permission. Priority 100 places this
        // receiver in the order of ordered broadcasts.
        context.registerReceiver(m_chatDoctorNotify, filter, IntentActions.withPackagePrefix(context, ".permission.IM_NEWS"), null);
		
		/*** 诊所消息展示的广播接收 ***/
		UpdateClinicRedPointReceiver receiver = new UpdateClinicRedPointReceiver();
		// Registers two receiver instances, one for each action, on the in-process
		// LocalBroadcastManager; the receiver itself picks its work from the action.
		IntentFilter filter_m = new IntentFilter("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT");
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter_m);
		UpdateClinicRedPointReceiver receiver_circle = new UpdateClinicRedPointReceiver();
		IntentFilter filter_circle = new IntentFilter("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE");
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver_circle, filter_circle);
		File file = new File(StoragePaths.getExternalRoot() + "/FortuneDr/pro/emr/portraits/");
		if (!file.exists()) {
			file.mkdirs();
		}
		MedicineRemindFragment.startRemindAlarm(appContext);
		
		// 启动消息拉取
		PushMessageBus.startPullAlarm(context);
		UserMgr.getInstance(context); //预先初始化UserMgr
		return 1;
	}
	
	/***
	 * 第一次启动时进行初始化
	 */
	private void initOnFirstRun()
	{
		 // first_user defaults to true, so a missing key counts as the first run.
		 PrefsStore st = PrefsStore.getInstance(appContext, PREFS_NAME);
		 if(st.getBoolean(KEY_FIRST_USER, true))
		 {
			 MhsLog.info(LOG_TAG, "第一次使用初始化程序");
			 
			 //从第一次使用开始算，启动线程
			 ExecutorService pool = Executors.newFixedThreadPool(getCpuCoreCount());
			 // The upgrade runnable goes to a new fixed pool sized to the CPU core count, and init
			 // continues without waiting for it.
			 pool.execute(new FortuneDrProDBUpgradeRunnable(appContext, null));
			 
			 
			 // Cleared right after scheduling, so the next start takes the dictionary branch
			 // however the upgrade turns out.
			 PrefsStore.getInstance(appContext, PREFS_NAME).putBoolean(KEY_FIRST_USER, false);
		 }
		 else 
		 {
			 //设置词典预设配置
			 DictConfig dicConfig = new DictConfig(appContext);
			 Dictionary.setPreSetConfig(dicConfig);
		}
	}
	
	/**
	    * Gets the number of cores available in this device, across all processors.
	    * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
	    * @return The number of cores, or 1 if failed to get result
	     */
	 private int getCpuCoreCount()
	 {
	    //Private Class to display only CPU devices in the directory listing
	    class CpuFilter implements FileFilter 
	    {
	        /**
	         * Accepts only "cpu" followed by exactly one digit, so cpu0 through cpu9 are counted
	         * and entries such as cpufreq are skipped.
	         */
	        @Override
	        public boolean accept(File pathname) {
	            //Check if filename is "cpu", followed by a single digit number
	            if (Pattern.matches("cpu[0-9]", pathname.getName())) {
	                return true;
	            }
	            return false;
	        }
	    }
	    
	    // Starts at 1 and keeps that value when listing the directory throws, for example when
	    // listFiles returns null and reading its length fails.
	    int nCoreCount = 1;
	    try {
	        //Get directory containing CPU info
	        File dir = new File("/sys/devices/system/cpu/");
	        // Filter to only list the devices we care about
	        File[] files = dir.listFiles(new CpuFilter());
	        nCoreCount = files.length;
	        
	    } catch(Exception e) {
	        //Print exception
	        e.printStackTrace();
	    }
	    
	    return nCoreCount;
	 }
	
	protected String getCurrentProcessName(Context context)
	{
		// Searches the running app processes for this process's pid and returns the matching name,
		// or null when no entry matches.
		int pid = android.os.Process.myPid();
		String process = null;
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		 for ( ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if(appProcess.pid == pid){
				process = appProcess.processName;
				return process;
			}
		}
		return process;	
	}
}
