/*
 * Plain holder for one oridata row, filled by OridataMapper.
 */
package com.ralsadex.mhs.phone.db.cache;

/**
 * PUSH原始数据
 * 
 */
public class OridataRecord {
	public String pushId;
	public String pushData;
}
