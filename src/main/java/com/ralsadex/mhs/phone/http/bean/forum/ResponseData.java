/*
 * Carries the parts of a forum HTTP response as a serializable bean: an int status code, a
 * more-pages flag, a long count and four string payloads. Callers fill it and read it through
 * plain setters and getters. The nested key class holds string constants whose text matches these
 * field names.
 */
package com.ralsadex.mhs.phone.http.bean.forum;

import java.io.Serializable;

public class ResponseData implements Serializable{

	/**
	 * Fixed stream version; changing it makes copies serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public static final class ResponseKeys{
		public static final String RESULT = "result";
		public static final String CODE = "code";
		public static final String HAS_MORE = "hasMore";
		public static final String JSON = "json";
		/**
		 * FORUM_LIST and COMMON_INFO are private, so code outside ResponseData cannot reference
		 * these two keys.
		 */
		private static final String FORUM_LIST = "forumlist";
		private static final String COMMON_INFO = "CommonInfo";
		public static final String COUNT = "count";
	}
	private String forumList;
	private String commonInfo;
	private int code;
	private boolean hasMore;
	private String json;
	private String result;
	private long count;
	public String getForumList() {
		return forumList;
	}

	public void setForumList(String forumList) {
		this.forumList = forumList;
	}

	public String getCommonInfo() {
		return commonInfo;
	}

	public void setCommonInfo(String commonInfo) {
		this.commonInfo = commonInfo;
	}

	
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}


	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
	
	@Override
	public String toString() {
		return "ResponseData [code=" + code + ", hasMore=" + hasMore + ", json="
				+ json + ", result=" + result + ", forumList=" + forumList +", count=" + count+ "]";
	}

}
