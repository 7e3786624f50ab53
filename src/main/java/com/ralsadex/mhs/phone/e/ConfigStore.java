package com.ralsadex.mhs.phone.e;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 该类主要对SharedPreferences进行管理，隐藏了SharedPreferences的处理
 * 
 * 
 */
public class ConfigStore {

	private static String DEFAULT_PREFS_NAME = "Configure";
	/**
	 * All values live here as strings. Gets and puts touch only this map; the file is read by
	 * loadFromPrefs and written by saveToPrefs.
	 */
	private HashMap<String, String> cache;
	private String prefsName;
	private Context context;

	/**
	 * 构造函数中创建空的缓存，并保存context和preference名
	 */
	public ConfigStore(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;
		cache = new HashMap<String, String>();
	}

	/**
	 * 从缓存中获取SharedPreferences的值
	 * 
	 * @return 值为空的时候返回null
	 */
	public String getString(String key) {
		if (cache.containsKey(key)) {
			return cache.get(key);
		}

		return null;
	}

	/**
	 * 从缓存清获取指定key值对应的值 ,当key对应值为空的时候，返回默认值
	 */
	public String getStringOrDefault(String key, String defaultV) {
		if (cache.containsKey(key)) {
			return cache.get(key);
		}

		return defaultV;
	}

	/**
	 * 存储相应键值的值，当键值对应的值已经存在的时候，替换之
	 */
	public void putString(String key, String value) {
		// A null value leaves the key absent. getString then returns null and getStringOrDefault
		// returns the default.
		if (cache.containsKey(key)) {
			cache.remove(key);
		}

		if (value != null) {
			cache.put(key, value);
		}
	}

	/**
	 * 对应的值将布尔值转化成字符串true/false，
	 */
	public void putBoolean(String key, boolean value) {
		if (cache.containsKey(key)) {
			cache.remove(key);
		}

		if (value) {
			cache.put(key, "true");
		} else {
			cache.put(key, "false");
		}
	}

	/**
	 * 当键值存在的时候返回布尔值（值不是true时返回false），键值不存在时返回默认值
	 */
	public boolean getBoolean(String key, boolean defaulV) {
		if (cache.containsKey(key)) {
			String values = cache.get(key);
			// Only the exact lowercase "true" is true; "TRUE" or any other string gives false.
			if (values.equals("true")) {
				return true;
			} else {
				return false;
			}
		}

		return defaulV;
	}

	/**
	 * 键值不存在或无法解析时返回默认值
	 */
	public Long getLong(String key, Long value) {

		if (cache.containsKey(key)) {
			String values = cache.get(key);
			try {
				// Example: "42" gives 42L. "4.2" throws, the exception is swallowed, and the
				// caller's value is returned unchanged.
				value = Long.parseLong(values);
			} catch (Exception e) {
			}

		}

		return value;
	}

	/**
	 * 对参数(值不为空的时候)对应的字符串回存在值中
	 */
	public void putLong(String key, Long value) {
		if (cache.containsKey(key)) {
			cache.remove(key);
		}

		if (value != null) {
			cache.put(key, value + "");
		}
	}

	/**
	 * 将缓存中的值存入到preference中
	 */
	public void saveToPrefs() {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edigor = sp.edit();
		synchronized (cache) {
			// Only keys present in the cache are written. Keys already in the file are never
			// removed here.
			for (Map.Entry<String, String> entry : cache.entrySet()) {
				edigor.putString(entry.getKey(), entry.getValue());
			}
			edigor.commit();
		}
	}

	/**
	 * 从preference中获取值
	 */
	public void loadFromPrefs() {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		if (sp != null) {
			Map<String, ?> values = sp.getAll();
			synchronized (cache) {
				for (Map.Entry<String, ?> entry : values.entrySet()) {
					String key = entry.getKey();
					// Entries stored with a non-String type fail this cast. Loaded values
					// overwrite cached values under the same key.
					String value = (String) entry.getValue();
					cache.put(key, value);
				}
			}
		}
	}
}
