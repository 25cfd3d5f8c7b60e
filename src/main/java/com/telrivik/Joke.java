/*
 * Startup step that fills AppInfo from the telephony device id, the package's version name and the
 * given channel, and builds the request string from them. Only then does it start JokeLogCenter
 * with the channel and device id.
 */
package com.telrivik;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.evnenix.wudao.uc.BuildConfig;
import com.zalribex.JokeLogCenter;

public class Joke {
	public static boolean JokeCenterDebug = BuildConfig.DEBUG;

	// fills AppInfo, then starts the log centre
	public static void initCenter(Object activity, String channelId) throws Exception {
		Activity act = (Activity) activity;
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		AppInfo.channelId = channelId;
		AppInfo.imei = tm.getDeviceId();
		AppInfo.gameVersion = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
		// For channel "c", version "1.0" and device "861234" this gives
		// "cid=c&version=1.0&device=861234".
		AppInfo.requestOrder = "cid=" + channelId + "&version=" + AppInfo.gameVersion + "&device=" + AppInfo.imei;
		JokeLogCenter.getInstance().initialCenter(channelId, AppInfo.imei);
	}
}
