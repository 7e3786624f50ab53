/*
 * Application subclass that starts a background database copy thread when it is created and
 * initialises CrashHandler when BuildChannels reports a debug channel. It runs DrProInitHelper
 * only in the process whose name equals the package name. It also provides the stream copy used by
 * the database tasks and a boolean flag store in the access_status preferences.
 */
package com.ralsadex.fortunedrpro.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.HealthApplication;
import com.ralsadex.mhs.phone.e.BuildChannels;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 全局管理器
 *
 */
public class DrProApplication extends HealthApplication 
{	
	/**
	 * Built with the application instance when the object is constructed and started in onCreate,
	 * so the database copy runs alongside the rest of initialisation.
	 */
	Thread copyThread = new Thread(new DbCopyTask(this));
		
	private final static int primaryCode = 101;
	private final static int secondaryCode = 103;
	
	private static String dbDirectory = Environment.getExternalStorageDirectory().getPath() + "/FortuneDr/";			
	public static final String dbFileName = "voip_ccp.db";
	public static final String dbV2FileName = "voip_ccp_v2.db";
	
	private static String dbFileNameCurrent = dbFileName;
	private static String dbFileNameAlt = dbFileName;
	
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		copyThread.start();
		
		// 调试渠道下启用异常捕获
		if (BuildChannels.isDebugChannel(getAppContext()))
		{
			CrashHandler.getInstance().init(getApplicationContext());
		}
		
		// Processes whose name differs from the package name skip DrProInitHelper.
		if(getPackageName().equalsIgnoreCase(this.getProcessName(this)))
		{
			MhsLog.info("DrProApplication", "DrProApplication :: onCreate()");
			new DrProInitHelper().init(getApplicationContext());
		}		
		
	}
	
	/**
	 * Copies the named file from the app's database directory to the same name under getFilesDir,
	 * overwriting any earlier copy. Both the copy thread and the migration callback call it.
	 */
	void copyDbToFilesDir(String dbFileName) throws IOException
	{
	
		String copyPath = new File(getFilesDir(), dbFileName).getPath();
		
		OutputStream output = new FileOutputStream(copyPath);
		String internalPath = getAppContext().getDatabasePath(dbFileName).getPath();
		
		File file = new File(internalPath);
        InputStream input = new FileInputStream(file);
		
		byte[] buffer = new byte[1024];
        int readLen = 0;
		while((readLen = input.read(buffer)) > 0 )
		{
			output.write(buffer, 0, readLen);
		}
		output.flush();
		input.close();
		output.close();
	}
	
	
	private void copyFile(String inputFileName, String outputFileName) throws IOException
	{
	
		
		InputStream input = new FileInputStream(inputFileName);
		OutputStream output = new FileOutputStream(outputFileName);
		byte[] buffer = new byte[1024];
        int readLen = 0;
		while((readLen = input.read(buffer)) > 0 )
		{
			output.write(buffer, 0, readLen);
		}
		
		output.flush();
		input.close();
		output.close();
	}
	/****************************** 本地化保存配置变量接口 ******************************/
	
	public static boolean getAccessFlag(Context context, String name)
	{
		// Reads from the private access_status preferences; a name that was never set returns
		// false.
		SharedPreferences setting = context.getSharedPreferences("access_status", Context.MODE_PRIVATE);
		setting.getBoolean(name, false);
		return setting.getBoolean(name, false);
	}
    private static void setAccessFlag(Context context, String name, boolean status)
    {
    	 SharedPreferences settings= context.getSharedPreferences("access_status", Context.MODE_PRIVATE);  
    	 SharedPreferences.Editor editor = settings.edit();
         editor.putBoolean(name, status);  
         // commit writes synchronously, so a later getAccessFlag sees the new value.
         editor.commit();
    }
}
