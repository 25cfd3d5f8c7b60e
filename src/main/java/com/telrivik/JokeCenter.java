/*
 * Holds Activities for others; JokeManager.startCharge reads chargeActivity, which stays null
 * until SetChargeActivity.
 */
package com.telrivik;

import android.app.Activity;

public class JokeCenter {
	static Activity userActivity = null;
	static Activity chargeActivity = null;

	public static void SetUserActivity(Activity activity) {
		userActivity = activity;
	}

	public static void SetChargeActivity(Activity activity) {
		chargeActivity = activity;
	}
}
