/*
 * Non-instantiable holder of forum constants: request URLs built by joining a host, path and query
 * string, numeric list and item type codes, query parameter names, an image MIME type and an asset
 * path. Several URLs fix their target IDs inside the query string.
 */
package com.ralsadex.fortunedrpro.doctorforum.constant;

public final class ForumUrls {
	/**
	 * The private constructor keeps this class from being instantiated.
	 */
	private ForumUrls() {
	}
	/**
	 * The query string already begins after the '?', so any further parameter must be appended
	 * starting with '&'.
	 */
	public static final String    FORUM_REPLY_SUBMIT_URL  = "http://community-server.example:80/api/mobile/index.php"+"?replysubmit=yes&charset=utf-8&version=3&mobile=no&tid=1&module=sendreply";
	
	public static final String FORUM_FAVORITE_URL="http://community-server.example:80/api/mobile/index.php"+"?charset=utf-8&version=3&mobile=no&id=3608767&module=favthread&favoritesubmit=true";
	/**
	 * Concatenates to exactly the same string as FORUM_FAVORITE_URL.
	 */
	public static final String FORUM_FAVORITE_URL_ALT = "http://community-server.example:80/api/mobile/"
			+ "index.php?"
			+ "charset=utf-8&"
			+ "version=3&"
			+ "mobile=no&"
			+ "id=3608767&"
			+ "module=favthread&"
			+ "favoritesubmit=true";
	/**
	 * List type codes run from 1 to 3.
	 */
	public static final int LIST_TYPE_FIRST = 1;
	public static final int LIST_TYPE_SECOND = 2;
	public static final int LIST_TYPE_THIRD = 3;
	/**
	 * Wildcard type that matches any image subtype.
	 */
	public static final String IMAGE_MIME_TYPE = "image/*";
	public static final String BACK_IMAGE_PATH = "common/back.gif";
	
	public static final int ITEM_TYPE_1 = 1;
	public static final int ITEM_TYPE_2 = 2;
	public static final int ITEM_TYPE_3 = 3;
	public static final int ITEM_TYPE_4 = 4;
	public static final int ITEM_TYPE_5 = 5;
	public static final int ITEM_TYPE_6 = 6;
	public static final int ITEM_TYPE_7 = 7;
	public static final int ITEM_TYPE_8 = 8;
	
	
	public static final String API_MOBILE_PATH = "/api/mobile";
	/**
	 * API_INDEX_URL ends in '?', so each URL built on it starts its query directly with a
	 * parameter and joins the rest with '&'.
	 */
	public static final String API_MOBILE_BASE = "http://community-server.example:80" + API_MOBILE_PATH;
	public static final String API_INDEX_URL = API_MOBILE_BASE + "/index.php?";
	/**
	 * This and the paging names below hold only a parameter name, with no '=' or value.
	 */
	public static final String QUERY_TYPE = "type";
	/** 分页页数 */
	public static final String QUERY_PAGE_NO = "pageno";
	/** 分页大小 */
	public static final String QUERY_PAGE_SIZE = "pagesize";

	// 登录链接
	public static final String LOGIN_URL    = API_INDEX_URL
			+ "module=login&" 
			+ "version=3&" 
			+ "loginfield=auto&" 
			+ "loginsubmit=yes&" 
			+ "mobile=no&" 
			+ "charset=utf-8";
	// 获取所有版块信息
		public static final String FORUM_INDEX_URL = API_INDEX_URL
			+ "charset=utf-8&" 
			+ "version=3&" 
			+ "mobile=no&" 
			+ "module=forumindex";
		// 获取所有论坛医生社区 信息
	public static final String DOCTOR_COMMUNITY_URL  = API_INDEX_URL
			+ "charset=utf-8&" 
			+ "version=3&" 
			+ "mobile=no&" 
			+ "module=forumindex&" 
			+ "name=doctor_community";
	
		
		
		
		
		
	// 新增主题帖子
	public static final String NEW_THREAD_URL    = API_MOBILE_BASE+"/topicpost.php?"
			+ "fid=2&" 
			+ "charset=utf-8&" 
			+ "version=3&" 
			+ "mobile=no&" 
			+ "topicsubmit=yes&" 
			+"module=newthread";
		
		
		
	
		//精华帖
		public static final String DIGEST_URL    = "http://api-server.example:8080/"+"forum/post/diges?plateId=1";
		
		/**
		 * This and DIGEST_URL_ALT2 hold the same string as DIGEST_URL.
		 */
		public static final String DIGEST_URL_ALT    = "http://api-server.example:8080/"+"forum/post/diges?plateId=1";
		
		public static final String DIGEST_URL_ALT2    = "http://api-server.example:8080/"+"forum/post/diges?plateId=1";

		
		
		
		
}
