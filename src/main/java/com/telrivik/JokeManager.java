/*
 * Carries SDK results back to the game. Each callback wraps its string in a message for a Handler
 * on the main looper, and that Handler's handleMessage passes the string to K1O1Run's listener.
 * initial must run before any postMsg, because postMsg uses the handler without a null check. The
 * class also forwards charge starts to POPChargeCenter with JokeCenter's charge Activity, and
 * shows ad text as a toast.
 */
package com.telrivik;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.telrivik.channel.charge.POPChargeCenter;
import com.telrivik.listener.sdkListener;
import com.zalribex.K1O1Run;

import org.json.JSONObject;

public class JokeManager {
	// "host:port" of the own user server, set by the game
	public static String UserIP = null;
	private static Handler handler = null;

	public static synchronized void initial() {
		// A second call keeps the first handler, so messages already queued are not lost.
		if (handler != null) {
			return;
		}
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The listener is looked up when the message runs, not when it was posted, so one
				// set after posting still gets it; with no listener the result is dropped.
				sdkListener listener = K1O1Run.GetCenterListener();
				if (listener != null) {
					listener.CenterResult(msg.getData().getString("result"));
				}
			}
		};
	}

	/**
	 * what only labels the message; handleMessage reads nothing but the "result" string.
	 */
	public static void postMsg(int what, String result, Object obj) {
		Message msg = handler.obtainMessage(what, obj);
		msg.getData().putString("result", result);
		handler.sendMessage(msg);
	}

	public static void UserCenterBack(String info) {
		postMsg(0, info, null);
	}

	public static void dataSynchronizeBack(String para) {
		postMsg(2, para, null);
	}

	public static void cancelChargeBack(String para) {
		postMsg(1, para, null);
	}

	public static void chargeBack(int b, String orderIdCharged, String channelPara) {
		// chargeBack(0, "order1", "channel1") gives
		// {"action":"1","status":"0","state":"0","msg":"order1","channelid":"channel1"}.
		JSONObject json = new JSONObject();
		try {
			json.put("action", "1");
			json.put("status", String.valueOf(b));
			json.put("state", "0");
			json.put("msg", orderIdCharged);
			json.put("channelid", channelPara);
		} catch (Exception e) {
		}
		postMsg(1, json.toString(), null);
	}

	public static void startCharge(String infoMessage) {
		POPChargeCenter.getInstance().charge(JokeCenter.chargeActivity, infoMessage);
	}

	public static void showADView(final String text) {
		// JokeViewManager.activity must already hold an Activity, or this cast or the call below
		// fails.
		final Activity activity = (Activity) JokeViewManager.activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
