/*
 * Calls Split.splitString on a fixed sample with "5", prints the returned value, then exits.
 */
package com.evsavia.utils;

import com.evsavia.utils.split.Split;

public class TesterMain {

	public TesterMain() {
		super();
	}	

	public static void main(String[] args) {
		new TesterMain();
		String value = Split.splitString("FSDg fsSDSb FFFbhh SFSFS", "5");		
		System.out.println(value);
		System.exit(0);
	}

}
