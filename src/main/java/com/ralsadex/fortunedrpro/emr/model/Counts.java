/*
 * Mutable holder of a count, a max, a min and an enabled flag.
 */
package com.ralsadex.fortunedrpro.emr.model;

public class Counts {
	
	public int count = 0;
	public int max = 0;
	public int min = 0;
	public boolean enabled = false;

}
