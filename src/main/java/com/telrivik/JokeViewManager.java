/*
 * Holds the Activity that JokeManager.showADView casts and shows toasts on; null until
 * setActivity.
 */
package com.telrivik;

import android.app.Activity;

public class JokeViewManager {
	static Object activity = null;
	static Activity chargeActivity = null;

	public static void setActivity(Object activity1) {
		activity = activity1;
	}

	public static void SetChargeActivity(Activity activity1) {
		chargeActivity = activity1;
	}
}
