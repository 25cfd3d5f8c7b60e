/*
 * Serves as the game-facing entry point, with all state held in static fields shared by callers
 * and one worker thread. ngamerun stores the activity and channel and starts that thread. The
 * thread initialises Joke, fetches a config JSON from the first host that answers, then
 * initialises N0Base. UserCenter depends on that config, so it returns "no" until the thread has
 * stored a reply. setChannel and setScreenOrientation must run before ngamerun and UserCenter for
 * their values to be used. The remaining calls forward to the POP user and charge centers.
 */
package com.zalribex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.telrivik.AppInfo;
import com.telrivik.Joke;
import com.telrivik.JokeCenter;
import com.telrivik.JokeManager;
import com.telrivik.JokeViewManager;
import com.telrivik.channel.charge.POPChargeCenter;
import com.telrivik.channel.login.POPUserCenter;
import com.telrivik.listener.sdkListener;
import com.telrivik.util.HttpClients;
import com.n0stop.n0base.N0Base;

import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONObject;

public class K1O1Run implements Runnable {
	/**
	 * Indexed by setChannel. It is only consulted when channelNum is non-zero, so entry 0 is never
	 * picked through the array.
	 */
	private static String[] channelIdArr = { "3377414777-3083751288",
			"9605769820-3598288530", "9605769820-8948545471",
			"9605769820-3593546860", "9605769820-3598287840",
			"9605769820-9044512903", "9605769820-3598287408",
			"9605769820-3598287837", "9605769820-3598287843",
			"9605769820-3598287845", "9605769820-3598287848",
			"9605769820-3598287853", "9605769820-3598288062",
			"9605769820-3598288527", "9605769820-3598288533",
			"9605769820-6886591643", "9605769820-9638531292" };
	private static sdkListener MyListener = null;

	/**
	 * 0 keeps the channel given to ngamerun and allows QuickLogin; any other value replaces it
	 * with channelIdArr[channelNum].
	 */
	private static int channelNum = 0;
	/**
	 * Assigned before the worker thread starts, so run() sees it; run() casts it to Activity, so
	 * it must be one.
	 */
	public static Object activityK1O1Run = null;
	private static String channelId = null;
	public static String sdkParam = null;
	public static String ChargeParam = null;
	private static String channelParam = null;
	private static Hashtable<String, String> other_para = new Hashtable<String, String>();
	/**
	 * The last ad entry whose type2 is "Custom", chosen by parseData; UserCenter adds
	 * screenDirection to it and passes it to the user center.
	 */
	private static JSONObject json = null;
	/**
	 * Stays null until a host replies, and stays null for good if every host fails.
	 */
	private static String configJson = null;
	private static HttpClients client = null;

	private static String appid = null;
	private static String nkey = null;
	private static String nsecret = null;
	private static String serverId = null;
	/**
	 * Either "L" or "H", set by setScreenOrientation; it is null if that method was never called.
	 */
	private static String screenDirection = null;

	public static JSONObject getJson() {
		return json;
	}

	private static void ngamerun1(Object activity) {

		try {

			activityK1O1Run = activity;
			new Thread(new K1O1Run()).start();
			JokeViewManager.setActivity(activityK1O1Run);
			Log.i("view init", "enter");
			JokeManager.initial();

		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
				Log.i("JNIMsg", e.toString());
			}
		}
	}

	public static String getChannelNum() {
		return channelId;
	}

	/*
	 * set channel Num according demand
	 */
	public static void setChannel(int num) {
		// num must be 0 to 16, the indices of channelIdArr, or this throws
		// ArrayIndexOutOfBoundsException.
		channelNum = num;
		channelId = channelIdArr[num];
	}

	/**
	 * 						设定屏幕的方向			
	 * @ param activity    --当前activity
	 * @ param isHorizontal  --true表示横屏，false表示竖屏
	 */
	public static void setScreenOrientation(Activity activity,boolean isHorizontal) {
		if(isHorizontal)
		{
			screenDirection = "L";
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			screenDirection = "H";
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	public static void ngamerun(Object activity,String channel) {
		// After run() has set status, later calls do nothing. Example: after setChannel(3),
		// ngamerun(a, "x") uses channelIdArr[3] instead of "x".
		if(!status){
			channelId = channel;
			if (channelNum != 0) {
				channelId = channelIdArr[channelNum];
			}
			ngamerun1(activity);
		}
	}
	public static boolean status = false;

	@Override
	public void run() {
		try {
			status = true;
			Joke.initCenter(activityK1O1Run, channelId);// 初始化回调

		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
				Log.i("JNIMsg", e.toString());
			}
		}

		// try each config host until one answers
		try {

			// Hosts are tried in order. A null IP skips to the next host, and the first non-null
			// body ends the loop. An exception abandons the remaining hosts.
			String[] url = new String[] { "config1.example", "config2.example",
					"config3.example", "config4.example" };
			for (int num = 0; num < url.length; num++) {
				if (client == null) {
					client = HttpClients.getInstance();
				}
				String iP1 = client.getIP(url[num]);
				if (iP1 == null) {
					continue;
				} else {
					String urlStr = "http://" + iP1
							+ ":8887/ios/control?a="
							+ URLEncoder.encode(AppInfo.requestOrder);
					configJson = client.get(urlStr);

					if (configJson != null) {

						break;
					}
				}

			}

		} catch (Exception e) {

			Log.i("崩溃", e.toString());
		}
	    // Runs whether or not a config arrived. If the package lookup fails, version stays null,
	    // so the id becomes for example "abc##123##null".
	    String packageName=((Activity) activityK1O1Run).getApplicationContext().getPackageName();
	    String version=null;

	    try {
	        version=((Activity) activityK1O1Run).getPackageManager().getPackageInfo(packageName,0).versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    N0Base.initSDK((Activity)activityK1O1Run,channelId+"##123##"+version);
	}

	public static String UserCenter(Object activity) {
		// Returns "yes" only when a config exists, screenDirection could be added, and the
		// user-center call did not throw. configJson is re-parsed on every call.
		String isLogin = "no";
		if (configJson != null) {

			Log.i("配置：", configJson);
			parseData(configJson);
			try {
				json.put("screenDirection", screenDirection);
			} catch (Exception e) {
				return isLogin;
			}
			try {
				POPUserCenter center = POPUserCenter.getInstance();
				center.userCenter((Activity) activity, json.toString());
				isLogin = "yes";
			} catch (Throwable e) {

				e.printStackTrace();
				Log.i("UserCenter", e.toString());
			}

		}
		return isLogin;
	}

	public static void QuickLogin() {
		if (channelNum == 0) {
			if (JokeManager.UserIP != null) {

                String Data = "cid=" + AppInfo.channelId + "&version="
                        + AppInfo.gameVersion + "&device=" + AppInfo.imei;

                String[] array = JokeManager.UserIP.split(":");
                JokeLogCenter.getInstance().QuicklyLogin(array[0], array[1], Data);
            }
		}

	}

    public static void UserLogout(Activity activity)
	{
		POPUserCenter.getInstance().logOut(activity);
	}
	/**
	 * 						充值		
	 * @ param activity    --当前activity
	 * @ param chargeInfo  --充值json字符串
	 */
	public static void charge(Activity activity,String chargeInfo){
		// The activity is registered with the view manager and JokeCenter before chargeInfo is
		// passed on unchanged.
		JokeViewManager.SetChargeActivity(activity);
		JokeCenter.SetUserActivity(activity);
		JokeCenter.SetChargeActivity(activity);
		POPChargeCenter.getInstance().charge(activity, chargeInfo);
	}

	public static void setCenterListener(sdkListener listener) {
		MyListener = listener;
	}

	public static sdkListener GetCenterListener() {
		return MyListener;
	}

	public static boolean changeOtherPara(String OtherPara) {
		// Parts are read as value then key. For example, "v1&k1&v2&k2" stores k1→v1 and k2→v2, so
		// the part count must be even. Entries build up in the shared other_para across calls, and
		// the method returns false only for an empty string.
		if (OtherPara.length() != 0) {
			String[] Array = OtherPara.split("&");
			for (int num = 0; num != Array.length; num++) {
				other_para.put(Array[num + 1], Array[num]);
				num++;
			}
			other_para.put("channelId", channelId);
			return true;
		} else {
			return false;
		}
	}

	public static Hashtable<String, String> changeOtherPara1(String OtherPara) {
		// Uses the same value-then-key pairing, but into a new table each call; any exception,
		// such as an odd part count, makes the result null.
		Hashtable<String, String> channelChargeht = new Hashtable<String, String>();
		try {
			String[] Array = OtherPara.split("&");
			for (int num = 0; num != Array.length; num++) {
				channelChargeht.put(Array[num + 1], Array[num]);
				num++;
			}
			channelChargeht.put("channelId", channelId);
		} catch (Exception e) {
			channelChargeht = null;
		}
		return channelChargeht;
	}

	public static JSONObject stringSplit(String OtherPara) {
		// For example, "a:1&b:2" gives {"a":"1","b":"2"}; a part without ':' makes temp[1] throw,
		// so null is returned.
		JSONObject json = new JSONObject();
		try {
			String[] Array = OtherPara.split("&");
			for (int num = 0; num != Array.length; num++) {
				String[] temp = Array[num].split(":");
				json.put(temp[0], temp[1]);
			}
		} catch (Exception e) {
			json = null;
		}

		return json;
	}

	private static String getInfo(JSONObject j, String s) {
		String tmp;
		try {
			// A missing key throws inside get, so a null result means the key is absent.
			tmp = j.get(s).toString();
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
			}
			tmp = null;
		}
		return tmp;
	}

	// picks the last "adN" entry whose type2 is "Custom"
	private static boolean parseData(String data) {

		// Scans ad1, ad2 and so on until the first missing key, so any gap in the numbering stops
		// the scan. A later "Custom" entry overwrites an earlier one, and json keeps its old value
		// when none match.
		int number = 1;
		String temp = null;
		JSONObject jsonTemp = null;
		JSONObject json1 = null;
		try {
			json1 = new JSONObject(data);
			if (json1 != null) {
				while (true) {
					String key = "ad" + number;
					String jsonStr = getInfo(json1, key);
					if (jsonStr == null) {
						break;
					}

					jsonTemp = new JSONObject(jsonStr);
					temp = getInfo(jsonTemp, "type2");
					if (temp.equals("Custom")) {
						json = jsonTemp;
					}

					number++;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;

	}

	public static void SdkSubmitExtendData(String userInfo) {
		// Keeps the last submitted string in sdkParam before forwarding it.
		sdkParam = userInfo;
		POPUserCenter.getInstance().sdkSubmitExtendData(userInfo);
	}

	public static void SDKDestroy(Activity activity) {
		POPUserCenter.getInstance().Destroy(activity);
	}

}
