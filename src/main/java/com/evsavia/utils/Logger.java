/*
 * Prints messages to stdout only if INLINE_XSLT.DEBUG was true at class load.
 */
package com.evsavia.utils;

public class Logger {
	static boolean debug = new Boolean(System.getProperty("INLINE_XSLT.DEBUG")).booleanValue();
		
	public static void debug(String message) {
		if (debug) {
			System.out.println(message);
		}
	}
}
