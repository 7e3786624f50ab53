/*
 * Directory paths for the app's files, each built from ROOT_DIR and ending in a slash so file
 * names can be appended.
 */
package com.ralsadex.fortunedrpro;

/**
 * 本程序相关的存储目录
 */
public class StoragePaths {

	public static final String ROOT_DIR = "/FortuneDr/";
	public static final String TEMP_DIR = ROOT_DIR + "temp/";

	public static final String PRO_DIR = ROOT_DIR + "pro/";
	public static final String EMR_ATTACHMENT_DIR = PRO_DIR + "emr/attachment/";
	public static final String EMR_PORTRAITS_DIR = PRO_DIR + "emr/portraits/";
}
