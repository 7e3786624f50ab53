/*
 * Queue item with an int code, int flags and a string-keyed map of arbitrary values. removeParam
 * returns and deletes a value, and hasParam tells a stored null apart from an absent key.
 */
package com.jalroza.consultantionsdk.util.queue;

import java.util.HashMap;

public class Message2 {
	
	private int flags;
	
	private HashMap<String, Object> params = new HashMap<String, Object>();
	
	private int code;
	
	public Message2() {
		
	}

    public Message2(int flags) {
    	this.flags = flags;
    }
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	public void putParam(String key, Object o) {
		params.put(key, o);
	}
	
	public Object removeParam(String key) {
		return params.remove(key);
	}
	
	public boolean hasParam(String key) {
		return params.containsKey(key);
	}
}
