/*
 * Holds a single compile-time debug switch, currently off.
 */
package com.ralsadex.fortunedrpro;

public final class AppConfig {
	public final static boolean DEBUG = false;
}
