/*
 * Unpacks bundled database assets into the app's databases folder once per data version and
 * reports the outcome to an upgrade listener. run compares the version built into the package with
 * the one stored in private preferences and calls copyAssetDir only when the stored one is lower.
 * copyAssetDir walks the asset folder and passes each entry to copyAssetEntry, either in order or
 * through AssetCopyTask workers on a pool. copyAssetEntry then either unzips the entry or copies
 * it byte for byte. A parallel run shares its result through copyFailed.
 */
package com.ralsadex.fortunedrpro.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mhs.android.tools.FileNames;
import com.ralsadex.mhs.android.tools.ZipUtils;
import com.ralsadex.mhs.chat.analyzer.dic.Dictionary;
import com.ralsadex.mhs.phone.IBaseUpgradeRunnable;
import com.ralsadex.mhs.phone.chat.c.DictConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 基础数据更新
 */
public class FortuneDrProDBUpgradeRunnable extends IBaseUpgradeRunnable {
	// --------------------> CONFIG
	// 存储数据的配置文件名称
	private static final String PREFS_NAME = "essential_db_update";
	// 数据更新版本配置key
	private static final String VERSION_KEY = "essential_db_version";
	// 数据更新版本
	private static final int DB_VERSION = 2;
	// assets内数据资源目录
	private static final String ASSET_DIR = "db";
	// --------------------<CONFIG

	boolean copyFailed = false;

	/**
	 * 基础数据更新
	 * 
	 * @param context 上下文接口
	 * @param listener 升级结果监听器
	 */
	public FortuneDrProDBUpgradeRunnable(Context context, UpgradeListener listener) {
		super(context, listener);
	}

	@Override
	public void run() {
		try {
			// The stored version is read with a default of 0, so a first install (DB_VERSION 2
			// against 0) always takes the copy branch, while a stored 2 only reports SUCCESS.
			SharedPreferences set = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			// 当前软件包内的数据版本
			int ver = DB_VERSION;
			// 已记录的数据版本
			int oldDataVer = set.getInt(VERSION_KEY, 0);

			// 判断新版本
			if (ver <= oldDataVer) {
				if (listener != null) {
					listener.onUpgradeResult(this, 1, "SUCCESS");
				}
			}
			// 版本升级处理
			else {
				// The target is a folder named databases beside the files directory, inside the
				// app's data directory. Zip entries are unpacked, and the copy runs sequentially.
				if (copyAssetDir(context, ASSET_DIR, context.getApplicationContext().getFilesDir().getParent() + "/databases",
						true, false)) {

					if (listener != null) {
						listener.onUpgradeResult(this, 1, "");
					}

					// 记录成功
					SharedPreferences.Editor ed = set.edit();
					// The version is stored only after a successful copy, so a failed or thrown
					// run leaves the old value and the copy is tried again on the next run. commit
					// writes synchronously before the dictionary config is set up.
					ed.putInt(VERSION_KEY, ver);
					ed.commit();

					// 字典配置初始化
					Dictionary.setPreSetConfig(new DictConfig(context));

				} else {
					if (listener != null) {
						listener.onUpgradeResult(this, 3, "Error");
					}
				}
			}
		} catch (Exception e) {
			// Exceptions thrown by the copy, the listener or the dictionary setup all end here and
			// are reported as result 3.
			e.printStackTrace();

			if (listener != null) {
				listener.onUpgradeResult(this, 3, "Error");
			}
		}
	}

	/**
	 * 复制整个文件夹内容
	 * 
	 * @param context 上下文接口
	 * @param oldAssetPath 资源目录路径
	 * @param newPath 新路径
	 * @param zipped 源文件为压缩文件
	 * @param parallel 是否并行处理
	 * @return 是否复制成功
	 * @throws IOException
	 */
	public boolean copyAssetDir(Context context, String oldAssetPath, String newPath, boolean zipped, boolean parallel) throws IOException {
		String[] files = context.getAssets().list(oldAssetPath);

		// An empty asset folder counts as success, and in that case the target folder is not
		// created.
		if (files.length < 1) {
			return true;
		}
		File f = new File(newPath);
		if (!f.exists()) {
			if (!f.mkdirs()) {
				return false;
			}
		}

		// A single entry gains nothing from a pool, so it takes the sequential path. There the
		// first failing entry stops the loop and returns false.
		if (!parallel || files.length == 1) {
			// 依序复制文件项
			for (String s : files) {
				if (!copyAssetEntry(context, oldAssetPath, s, newPath, zipped)) {
					return false;
				}
			}
		} else {
			// The semaphore starts with one permit per file. Each submission takes one and each
			// finished task returns one. With 3 files, all 3 may be held after submitting, and
			// acquire(3) then blocks until all three tasks have released.
			Semaphore semaphore = new Semaphore(files.length);
			// At most 5 entries are copied at the same time, whatever the file count.
			ExecutorService exe = Executors.newFixedThreadPool(5);
			// 并行复制文件
			for (String s : files) {
				try {
					semaphore.acquire();
					exe.execute(new AssetCopyTask(this, context, oldAssetPath, s, newPath, zipped, semaphore));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// 等待所有复制任务释放许可
			try {
				semaphore.acquire(files.length);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// One permit is handed back after the wait. copyFailed is read only after every task
			// has released, since the semaphore orders the tasks' writes before this read.
			semaphore.release();
			return !copyFailed;
		}

		return true;
	}

	/**
	 * 复制资源文件，资源文件为压缩文件时进行解压缩处理
	 * 
	 * @param context 上下文接口
	 * @param assetDir 资源目录
	 * @param assetName 资源文件名
	 * @param newPath 目标路径
	 * @param zipped 是否先解压缩
	 * @return 成功复制时返回true， 否则返回false
	 * @throws IOException
	 */
	boolean copyAssetEntry(Context context, String assetDir, String assetName, String newPath, boolean zipped) throws IOException {
		String assetPath = assetDir + "/" + assetName;
		// For example, db/base.zip with zipped set is unpacked straight into newPath, while
		// db/base.db is copied to newPath/base.db.
		if (zipped && "zip".equalsIgnoreCase(FileNames.getExtension(assetPath))) {
			return extractAssetZip(context, assetPath, newPath);
		} else {
			return copyAssetFile(context, assetPath, newPath + "/" + assetName);
		}
	}

	/**
	 * 复制资源文件(无压缩文件处理)
	 * 
	 * @param context 上下文接口
	 * @param assetPath 资源路径
	 * @param newPath 目标路径
	 * @return 成功复制时返回true， 否则返回false
	 * @throws IOException
	 */
	public static boolean copyAssetFile(Context context, String assetPath, String newPath) throws IOException {
		InputStream is = context.getAssets().open(assetPath);
		if (is == null) {
			return false;
		}
		File f = new File(newPath);
		// Any existing target file is deleted first, so the copy always replaces it rather than
		// appending.
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream out = new FileOutputStream(f);
		byte[] buffer = new byte[1024];
		int c = -1;
		// The copy moves up to 1024 bytes per read until end of stream.
		while ((c = is.read(buffer)) != -1) {
			out.write(buffer, 0, c);
		}
		out.flush();
		out.close();
		is.close();
		return true;
	}

	/**
	 * 解压缩资源ZIP文件
	 * 
	 * @param context 上下文接口
	 * @param assetPath zip文件资源路径
	 * @param newPath 目标路径
	 * @return 是否成功处理
	 * @throws IOException
	 */
	public static boolean extractAssetZip(Context context, String assetPath, String newPath) throws IOException {
		InputStream zip = context.getAssets().open(assetPath);
		if (zip == null) {
			return false;
		}
		// The zip's contents land directly in newPath, not in a folder named after the archive.
		ZipUtils.unzipStream(zip, newPath, true);
		return true;
	}
}
