/*
 * Shared base with a nullable total and one key-value Pair.
 */
package com.ralsadex.fortunedrpro.emr.model;

public class Holder {
	
	public static class Pair {
		
	    public String key;
	    public String value;
	}
	
	public Integer total;
	public Pair pair;

}
