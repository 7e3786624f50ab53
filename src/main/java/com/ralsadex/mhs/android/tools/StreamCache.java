package com.ralsadex.mhs.android.tools;

import android.util.LruCache;

/**
 * The memory cache of encoded image bytes, by URL; its size is counted in bytes.
 */
class StreamCache extends LruCache<String, byte[]> {

	StreamCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, byte[] value) {
		return value.length;
	}
}
