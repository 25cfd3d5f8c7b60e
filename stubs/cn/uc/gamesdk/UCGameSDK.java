// Stand-in for the UC game SDK (sign-in and billing), which no registry serves: only what the app calls.
// Sign-in makes a new session id; billing answers unpaid (-500) unless a test has called
// setNextPayPaid(); exitSDK answers -702, the player confirmed leaving.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

/**
 * One shared instance holds the session id and whether initSDK ran. The test hooks work once: pay
 * clears the paid flag and login resets its code to 0, so a staged result applies only to the next
 * call.
 */
public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sdk = new UCGameSDK();
	private static boolean nextPayPaid = false;
	private static int nextLoginCode = 0;
	private static String nextLoginMsg = null;

	private UCCallbackListener<String> logoutListener = null;
	private boolean initialised = false;
	private String sid = null;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/** For tests only: the next payment goes through. */
	public static void setNextPayPaid() {
		nextPayPaid = true;
	}

	/** For tests only: the next login answers this code and message, as the player's choice would. */
	public static void setNextLogin(int code, String msg) {
		nextLoginCode = code;
		nextLoginMsg = msg;
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.i(TAG, "setLoginUISwitch " + type);
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		initialised = true;
		listener.callback(0, "init");
	}

	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		int code = nextLoginCode;
		nextLoginCode = 0;
		if (code == 0) {
			sid = UUID.randomUUID().toString();
		}
		listener.callback(code, code == 0 ? "login" : nextLoginMsg);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		sid = null;
		// Answers -2 when initSDK never ran or exitSDK has since cleared the flag; with no logout
		// listener set it throws first.
		logoutListener.callback(initialised ? 0 : -2, "logout");
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "pay " + info);
		boolean paid = nextPayPaid;
		nextPayPaid = false;
		if (paid) {
			listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount()));
		} else {
			listener.callback(-500, null);
		}
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		initialised = false;
		listener.callback(-702, "exit");
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		Log.i(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, int x, int y, boolean show) throws UCCallbackListenerNullException {
		Log.i(TAG, "showFloatButton " + x + "," + y + " " + show);
	}

	public void destoryFloatButton(Activity activity) {
		Log.i(TAG, "destoryFloatButton");
	}
}
