/*
 * Process-wide device and build facts, null until Joke.initCenter fills them.
 */
package com.telrivik;

public class AppInfo {
	public static String imei = null;
	public static String channelId = null;
	public static String gameVersion = null;
	public static String requestOrder = null;
}
