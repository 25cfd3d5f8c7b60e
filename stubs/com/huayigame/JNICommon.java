// Stand-in for the game's native side: each call logs what the game was handed (tag JNICommon).
package com.huayigame;

import android.util.Log;

import java.util.Arrays;

/**
 * Each method only hands its name and arguments to handed, which logs them as one line; stopRun,
 * for example, logs stopRun[].
 */
public class JNICommon {
	private static void handed(String call, Object... args) {
		Log.i("JNICommon", call + Arrays.toString(args));
	}

	public static void deviceInfo(int type, String model, String os, String resolution, String imei, String channel,
			String extra, String mac, String serial, String appVersion, String ram, String channelId) {
		handed("deviceInfo", type, model, os, resolution, imei, channel, extra, mac, serial, appVersion, ram, channelId);
	}

	public static void startRun() {
		handed("startRun");
	}

	public static void stopRun() {
		handed("stopRun");
	}

	public static void closeLoading(int code, int value) {
		handed("closeLoading", code, value);
	}

	public static void loginResultEvneNix(int code, String sessionid, String generateid, String state,
			String channelid, String serverip) {
		handed("loginResultEvneNix", code, sessionid, generateid, state, channelid, serverip);
	}
}
