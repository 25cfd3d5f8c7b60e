// Stand-in for the N0Base SDK: it only logs the call.
package com.n0stop.n0base;

import android.app.Activity;
import android.util.Log;

public class N0Base {
	public static void initSDK(Activity activity, String param) {
		Log.i("N0Base", "initSDK " + param);
	}
}
