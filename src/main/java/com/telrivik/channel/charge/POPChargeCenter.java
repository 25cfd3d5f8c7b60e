/*
 * Starts a UC SDK payment from a JSON request string and reports how it ends. charge parses the
 * message into the instance field json, adds device and channel data to the "reserved" text to
 * build the custom pay info, fills a PaymentInfo and calls sdk.pay with payResultListener. The
 * listener reads that same json field, so it depends on charge having filled it on the same
 * instance. getInstance returns a new object on every call. On success the listener sends a fee
 * record; on -500 it reports a cancelled charge to the center listener.
 */
package com.telrivik.channel.charge;

import android.app.Activity;
import android.content.pm.PackageManager;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.telrivik.AppInfo;
import com.telrivik.channel.login.POPUserCenter;
import com.telrivik.util.PhoneInformationUtil;
import com.zalribex.JokeLogCenter;
import com.zalribex.K1O1Run;

import org.json.JSONException;
import org.json.JSONObject;

public class POPChargeCenter {
	private static Activity activity = null;

	public static String serverId = null;
	private JSONObject json = null;

	public static POPChargeCenter getInstance() {
		return new POPChargeCenter();

	}

	/**
	 * The SDK calls this with a status code. Code 0 sends a fee record built from the request
	 * fields, -500 reports a cancel with status 3, and any other code produces no output.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int distributable, OrderInfo orderInfo) {
			if (distributable == 0) {
				if (orderInfo != null) {
					orderInfo.getOrderId();
					orderInfo.getOrderAmount();
					orderInfo.getPayWay();
					orderInfo.getPayWayName();
				}
				try {
					String userID = json.getString("userid");
					String chargepointId = json.getString("iapname");
					String amount = json.getString("amount");
					String currency = json.getString("currency");
					String feeName = "83scc7nlp9";
					// userid, iapname, amount and currency come straight from the request json. If
					// any key is missing, a JSONException is thrown and logged, and no record is
					// sent.
					JokeLogCenter.getInstance().sendFeeRecord(userID, chargepointId, feeName, amount, currency);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			if (distributable == -500) {
				// 取消订购按钮
				JSONObject json = new JSONObject();
				try {
					json.put("action", "1");
					json.put("status", "3");
					json.put("state", "0");
					json.put("msg", "");
					json.put("channelid", K1O1Run.getChannelNum());
				} catch (Exception e1) {
				}
				K1O1Run.GetCenterListener().CenterResult(json.toString());
			}
		}
	};

	public void charge(Activity _activity, String message) {
		this.activity = _activity;
		try {
			json = new JSONObject(message);
			String productDesc = json.get("reserved").toString();

			// 我们自己额外加的几个参数，用于计费记录
			String characterName = productDesc.split("\\$\\$\\$")[2];
			String userName = json.get("userid").toString();

			String packageName = activity.getApplicationContext().getPackageName();
			String clientVersion = null;
			try {
				// If the package lookup fails, clientVersion stays null and the text "null" is
				// appended in its place.
				clientVersion = activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			PhoneInformationUtil phoneInfo = PhoneInformationUtil.getInstance(activity);
			String mac = phoneInfo.getLocalMacAddress();
			String imei = AppInfo.imei;
			String chargepointId = json.get("iapname").toString();
			String type = json.get("type").toString();

			// The fields are appended in a fixed order after the original reserved text: channel,
			// user, version, mac, imei, charge point id and type, each preceded by "$$$".
			productDesc = productDesc + "$$$" + K1O1Run.getChannelNum() + "$$$" + userName + "$$$" + clientVersion + "$$$"
					+ mac + "$$$" + imei + "$$$" + chargepointId + "$$$" + type;
			json.put("strpaydesc", productDesc);
			json.put("roleid", characterName);
		} catch (Exception e) {
		}

		UCGameSDK sdk = UCGameSDK.defaultSDK();
		try {
			PaymentInfo pInfo = new PaymentInfo();
			try {
				pInfo.setCustomInfo(json.get("strpaydesc").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The server id is the static value stored by POPUserCenter.userCenter. That call must
			// already have run with a numeric serverid, or Integer.valueOf throws here.
			pInfo.setServerId(Integer.valueOf(POPUserCenter.getInstance().getServerId()));
			try {
				pInfo.setRoleId(json.get("roleid").toString());
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			try {
				pInfo.setRoleName(json.get("rolename").toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				int x = Integer.valueOf(json.get("amount").toString()).intValue();
				// Integer division turns the amount into whole units and drops the remainder; for
				// example "650" gives 6.
				pInfo.setAmount(x / 100);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// pay is called with the application context. A UCCallbackListenerNullException from
			// it is swallowed without any report.
			sdk.pay(activity.getApplicationContext(), pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {
		}
	}

}
