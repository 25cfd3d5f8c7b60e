// Stand-in for the TalkingData analytics SDK: it only logs the calls.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
	public static void init(Context context, String appId, String channel) {
		Log.i("TalkingDataGA", "init " + appId + " " + channel);
	}

	public static void onResume(Context context) {
		Log.i("TalkingDataGA", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("TalkingDataGA", "onPause");
	}
}
