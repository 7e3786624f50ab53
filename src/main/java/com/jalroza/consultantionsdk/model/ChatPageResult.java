/*
 * Serializable holder for one page of chat messages: page size, current page number, total page
 * and row counts, and the messages on that page. It only stores what its setters receive; nothing
 * derives totalPage from totalRow and pageSize or checks their ranges.
 */
package com.jalroza.consultantionsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * chat page result
 */
public class ChatPageResult implements Serializable {
	private static final long serialVersionUID = 1L;
	   /**
	    * 每页行数
	    */
	    private int pageSize;
	    /**
	     * 当前页数
	     */
	    private int currentPage;
	    /**
	     * 总页数
	     */
	    private int totalPage;
	    /**
	     * 总行数
	     */
	    private int totalRow;
	    /**
	     * 对象示例列表
	     */
	    
	    private ArrayList<ChatMessage> data;

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public int getCurrentPage() {
			return currentPage;
		}

		public void setCurrentPage(int currentPage) {
			this.currentPage = currentPage;
		}

		public int getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(int totalPage) {
			this.totalPage = totalPage;
		}

		public int getTotalRow() {
			return totalRow;
		}

		public void setTotalRow(int totalRow) {
			this.totalRow = totalRow;
		}

		/**
		 * Returns the stored list itself, not a copy, so callers that modify it change this
		 * result; it is null until setData is called.
		 */
		public ArrayList<ChatMessage> getData() {
			return data;
		}

		public void setData(ArrayList<ChatMessage> data) {
			this.data = data;
		}
		

		
	    
}
