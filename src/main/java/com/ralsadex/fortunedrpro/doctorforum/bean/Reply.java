/*
 * Serializable reply record with public string fields anthor, times, content and title.
 */
package com.ralsadex.fortunedrpro.doctorforum.bean;

import java.io.Serializable;

public class Reply implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	
	public String anthor;
	public String times;
	public String content;
	public String title;

}
