// Stand-in for com.appboy.support.AppboyLogger (Appboy/Braze Android SDK), which no registry
// here serves. Keeps the log level it is given.
package com.appboy.support;

public class AppboyLogger {

	private static int sLogLevel;

	private AppboyLogger() {
	}

	/**
	 * Only stored here; the real class filters its log output by this level.
	 */
	public static void setLogLevel(int logLevel) {
		sLogLevel = logLevel;
	}
}
