/*
 * One key-to-level pair that loadConfig writes into AccessConfig.accessLevels.
 */
package com.ralsadex.mhs.phone.access.config;

import java.io.Serializable;

/**
 * 一个条目基本配置单位
 *
 */
public class ConfigEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    public String key;
    public int value;
}
