/*
 * Reads the Wi-Fi MAC address through WifiManager, using the application context so that no
 * Activity is held. Under Robolectric, SdkTest expects 02:00:00:00:00:00.
 */
package com.telrivik.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class PhoneInformationUtil {
	private Context context;

	public static PhoneInformationUtil getInstance(Context context) {
		PhoneInformationUtil util = new PhoneInformationUtil();
		util.context = context.getApplicationContext();
		return util;
	}

	public String getLocalMacAddress() {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}
}
