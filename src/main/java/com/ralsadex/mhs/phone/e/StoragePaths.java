package com.ralsadex.mhs.phone.e;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 手机存储路径工具
 * 
 */
public class StoragePaths {

    /**
     * Directory names carry no leading slash, because the root they are appended to already ends
     * in "/".
     */
    private static final String DIR_TEMP = "temp"; //临时文件夹
    private static final String DIR_CONSULT = "consult"; // 问诊记录文件夹

    private static final String DIR_EMR = "emr"; // 体检记录文件夹
    private static final String DIR_ATTACHMENT = "attachment"; // 体检记录下的附件

    private static final String APP_STORAGE_PATH_KEY = "AppStoragePath";
    private static final String DIR_DB = "db";// 数据文件

    private static final String DIR_MEDICINE_PIC = "medicine_remind_pic";// 用药提醒图片文件夹

    /**
     * Set by initDirectories. Until then getExternalRoot cannot send the no-sdcard broadcast.
     */
    private static Context appContext;

    /**
     * 初始化应用目录，false为初始化失败
     */
    public static boolean initDirectories(Context context) {

        boolean retV = false;
        // Stored before getAppRoot runs, so an unmounted card already triggers the broadcast.
        appContext = context;
        //根目录 /MHSPhone/
        String appRootDir = getAppRoot();

        if (appRootDir != null) {
            File root = new File(appRootDir);
            if (root.exists() || root.mkdirs()) {
                // 创建nomedia空文件,屏蔽手机相册对该目录的扫描
                File nomediaFile = new File(getAppRoot(), ".nomedia");
                if (!nomediaFile.exists()) {
                    try {
                        // A failure here is only logged and does not make the result false.
                        nomediaFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                File dbDir = new File(getDbDir());
                if (dbDir.exists() || dbDir.mkdirs()) {
                    File tempDir = new File(getTempDir());
                    if (tempDir.exists() || tempDir.mkdirs()) {
                    	File medicinePicDir = new File(getMedicinePicDir());
                    	if (medicinePicDir.exists() || medicinePicDir.mkdirs()) {
                    		File consultDir = new File(getConsultDir());
                    		if (consultDir.exists() || consultDir.mkdirs()) {
                    			//体检记录
                    			File emrDir = new File(getEmrDir());
                    			if (emrDir.exists() || emrDir.mkdirs()) {
                    				File attachmentDir = new File(getAttachmentDir());
                    				if (attachmentDir.exists() || attachmentDir.mkdirs()) {
                    					retV = true;
                    				}
                    			}
                    		}
                    	}
                    }
                }
            }
        }

        return retV;
    }

    /**
     * 获取存储卡根路径
     * 
     * @return 返回null代表没有存储卡，不可用
     */
    public static String getExternalRoot() {
        // Every call made while storage is not mounted sends the broadcast again. All the
        // directory getters come through here.
        String retV = null;

        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            retV = Environment.getExternalStorageDirectory().getPath();
        } else {
            // 未加载存储卡
            if (appContext != null) {
                Intent intent = new Intent("com.ralsadex.mhs.phone.ACTION_BROADCAST_NO_SDCARD");
                appContext.sendBroadcast(intent);
            }
        }
        return retV;
    }

    /**
     *  @return null则失败
     */
    public static String getAppRoot() {
        String rootPath = null;
        String externalPath = getExternalRoot();
        if (externalPath == null) {
        } else {
            rootPath = getAppFolderName();
            if (rootPath == null) {
            } else {
                // Example: "/storage/emulated/0" + "/MHSPhone/" gives
                // "/storage/emulated/0/MHSPhone/".
                rootPath = externalPath + rootPath;
            }
        }
        return rootPath;
    }

    /**
     * 返回应用文件夹名
     *	@return 返回级别为根目录下一级的文件夹名称
     */
    public static String getAppFolderName() {

        // ROOT_DIR_NAME is public and not final, so reassigning it changes every path built
        // afterwards.
        return ROOT_DIR_NAME;
    }
    
    /**
     * 数据文件夹
     */
    public static String getDbDir() {
        String filePath = null;
        String root = getAppRoot();
        if (root == null) {
        } else {
            filePath = root + DIR_DB;
        }
        return filePath;
    }

    /**
     * 临时文件夹
     */
    public static String getTempDir() {
        String filePath = null;
        String root = getAppRoot();
        if (root == null) {
        } else {
            filePath = root + DIR_TEMP;
        }
        return filePath;
    }
    
    /**
     * 临时文件夹
     */
    public static String getTempDirPath() {
        String filePath = null;
        // Relative to the external root rather than absolute, e.g. "/MHSPhone/temp/". Storage
        // state is not checked.
        filePath = StoragePaths.ROOT_DIR_NAME + DIR_TEMP+"/";
        return filePath;
    }

    /**
     * 用药提醒图片目录
     * @return 用药提醒图片目录
     */
	public static String getMedicinePicDir() {
		String filePath = null;
		String root = getAppRoot();
		if(root == null){
		}else{
			filePath = root + DIR_MEDICINE_PIC;
		}

		return filePath;
	}
    
    /**
     * 获取存储目录, 不以"/"结尾.
     */
    public static String getConsultDir() {
    	String filePath = null;
    	String root = getAppRoot();
    	if(TextUtils.isEmpty(root)){
    	}else{
    		filePath = root + DIR_CONSULT;
    		
    	}
    	return filePath;
    }
    
    /**
     * 获取体检记录存储目录, 不以"/"结尾.
     */
    public static String getEmrDir() {
    	String filePath = null;
    	String root = getAppRoot();
    	if(TextUtils.isEmpty(root)){
    	}else{
    		filePath = root + DIR_EMR;
    		
    	}
    	return filePath;
    }
    
    /**
     * 体检记录附件存储
     */
    public static String getAttachmentDir(){
    	// Has no null check of its own. It adds the slash explicitly because getEmrDir does not
    	// end with "/".
    	return getEmrDir() + "/" + DIR_ATTACHMENT;
    }
    
    /**
     * 获取存储目录, 以"/"结尾.
     */
    public static String getConsultDirPath() {
    	String filePath = null;
    	filePath = StoragePaths.ROOT_DIR_NAME + DIR_CONSULT+"/";
    	return filePath;
    }
    

    
	 /**
     * 计算存储卡可用空间
     * 
     * @return 单位Mb
     */
    
	public static long getAvailableSpaceMb() {
        // Example: 4096-byte blocks with 262144 available gives 1073741824 bytes, which is 1024
        // MB. The block size is held as a long so the product is computed in long. The division
        // truncates.
        final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        final long statFsBlockCount2 = statFs.getBlockSize();// 这个文件系统块的大小，以字节为单位
        long blockCounts3 = statFs.getAvailableBlocks() * statFsBlockCount2;
        return blockCounts3 / 1024 / 1024;
    }
	
	/**
	 * 根目录名称
	 */
	public static String ROOT_DIR_NAME = "/MHSPhone/";

    /** The group chat page's name for the consultation folder its pictures go under. */
    public static String getChatImageDir() {
        return getConsultDir();
    }
}
