/*
 * Static settings for the pay SDK. Public fields hold paths, server addresses and flags, and the
 * methods read text from app assets and look up keys in a properties file under basePath.
 * getConfigProperty creates that file on first use through ensureConfigFile, which copies the
 * bundled /assets/config.properties classpath resource into it.
 */
package com.ralsadex.pay.sdk.app;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 配置文件定义
 * 
 */
public class ConfigUtil {

	public static String cachedValue = "";

	public static String cachedName = "";

	/**
	 * 基础路径
	 */
	public static String basePath = "/data/data/cn.com.nari.pay.sdk/";

	/**
	 * 服务器地址
	 */
	public static String serverUrl = "http://server.example/rsademo/";

	/**
	 * 图片服务器地址
	 */
	public static String imageUrl = "http://" + System.getProperty("pay.image.host", "203.0.113.10") + "/netpay/images/appsdk/";

	/**
	 * 外部存储设备
	 */
	public static final File externalStorageDir = Environment
			.getExternalStorageDirectory();

	public static int statusFlag = 0;

	public static int modeFlag = 0;

	/**
	 * 读取程序的assets下的一个文本文件
	 * 
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @return text
	 */
	public static String readAssetText(Context context, String fileName) {
		// Each line gets a newline appended, so a file holding a and b without a final newline
		// still returns a, newline, b, newline. On an IOException the text read so far is
		// returned, or an empty string if the file cannot be opened.
		StringBuffer sb = new StringBuffer();
		try {
			InputStream in = context.getAssets().open(fileName);
			BufferedReader br = new BufferedReader(
					new InputStreamReader(in));
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
			br.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 读取配置文件信息
	 * 
	 * @param key 配置项名称
	 * @return 配置项的值
	 */
	public static String getConfigProperty(String key) {
		File file = new File(new StringBuilder(basePath)
				.append("config/config.properties").toString());
		// If the file is missing, it is created and filled with the defaults before it is read.
		// Should that fail, the stream below throws FileNotFoundException and an empty string is
		// returned.
		if (!file.exists()) {
			ensureConfigFile();
		}
		InputStream in = null;
		String result = "";
		try {
			in = new FileInputStream(file);
			Properties config = new Properties();

			ArrayList<?> list = new ArrayList<Object>(config.keySet());
			for (int i = 0; i < list.size(); i++) {
			}

			config.load(in);
			// Properties.getProperty gives null for an absent key, so callers can get null here as
			// well as the empty string from a failed read.
			result = config.getProperty(key);
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 创建配置文件，并写入assets中的默认配置
	 */
	public static void ensureConfigFile() {
		// mkdir creates only the last directory, so basePath must already exist.
		File config = new File(new StringBuilder(basePath).append("config")
				.toString());
		if (!config.exists()) {
			config.mkdir();
		}
		config = new File(config, "config.properties");
		if (!config.exists()) {
			try {
				config.createNewFile();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// This copy runs on every call, so an existing config.properties is replaced by the
		// bundled defaults.
		try {
			InputStream in = ConfigUtil.class.getResourceAsStream("/assets/config.properties");
			FileOutputStream fout = new FileOutputStream(config);
			byte[] contents = new byte[in.available()];
			in.read(contents);
			fout.write(contents);
			in.close();
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
