/*
 * Mutable holder of a level with title, content and author strings, defaulting to 0 and empty
 * strings.
 */
package com.ralsadex.fortunedrpro.emr.model;

public class Summary {
	
	public int level = 0;
	public String title = "";
	public String content = "";
	public String author = "";

}
