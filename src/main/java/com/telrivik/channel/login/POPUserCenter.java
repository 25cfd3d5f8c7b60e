/*
 * Connects the app to the UC SDK's init, login, logout, floating button and exit flows. Each
 * outcome is reported to K1O1Run's center listener as a JSON string whose action, status and state
 * fields describe the event. userCenter must run first: it stores the appid, key, server id and
 * screen direction in static fields, registers the logout listener and initialises the SDK, and a
 * successful init triggers login. A successful login resolves the session id to a ucid through a
 * blocking HTTP query on a background thread, then reports the result and rebuilds the float
 * button on the UI thread. getInstance returns a new object each time, but all state is static and
 * shared.
 */
package com.telrivik.channel.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;

import com.telrivik.util.HttpClients;
import com.telrivik.util.MD5Util;
import com.zalribex.K1O1Run;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class POPUserCenter {
	/**
	 * These statics are set by userCenter and read later by other instances, by the login query,
	 * and by POPChargeCenter through getServerId.
	 */
	private static String cpId = null;
	private static String gameId = null;
	private static String serverId = null;
	private static Activity MyActivity = null;
	private static String screenDirection = null;

	public static POPUserCenter getInstance() {
		return new POPUserCenter();

	}

	public String getServerId() {
		return serverId;
	}

	/**
	 * Registers the logout notifier. Code 0 reports a logout with state 0; code -2, which means
	 * the SDK was not initialised, reports state 1. Both send empty ids.
	 */
	private void channelUsercenterListener() {
		try {
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
				/**
				 * 帐户注销通知回调接口
				 * 
				 * **/
				@Override
				public void callback(int statuscode, String data) {

					if (statuscode == 0) {
						// 帐号注销,执行注销成功后的动作。
						JSONObject json = new JSONObject();
						try {
							json.put("action", "0");
							json.put("status", "0");
							json.put("state", "0");
							json.put("generateid", "");
							json.put("sessionid", "");
							json.put("channelid", K1O1Run.getChannelNum());
							// If serverip cannot be read, the exception is swallowed and the
							// message goes out with every field except serverip.
							json.put("serverip", K1O1Run.getJson().getString("serverip"));
						} catch (Exception e1) {
						}
						K1O1Run.GetCenterListener().CenterResult(json.toString());

					}
					if (statuscode == -2) {
						// 没有初始化时注销，请先初始化SDK。
						JSONObject json = new JSONObject();
						try {
							json.put("action", "0"); // 操作 0登录 1充值
																// 2：退出
							json.put("status", "0");
							json.put("state", "1"); // 是否登出
							json.put("generateid", "");
							json.put("sessionid", "");
							json.put("channelid", K1O1Run.getChannelNum());
							json.put("serverip", K1O1Run.getJson().getString("serverip"));
						} catch (Exception e1) {
						}
						K1O1Run.GetCenterListener().CenterResult(json.toString());
					}
				}
			});
		} catch (UCCallbackListenerNullException e1) {

		}
	}

	public void userCenter(final Activity activity, String message) {
		try {
			// Parsing stops at the first missing key, so that field and the ones after it keep the
			// values left by any earlier call.
			JSONObject json = new JSONObject(message);
			gameId = json.getString("appid");
			cpId = json.getString("key");
			serverId = json.getString("serverid");
			screenDirection = json.getString("screenDirection");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyActivity = activity;

		channelUsercenterListener();

		try {
			// 初始化游戏参数
			GameParamInfo gpi = new GameParamInfo();
			// cpId, gameId and serverId must hold decimal digits. A null or non-numeric value
			// throws into the general catch, so the SDK is never initialised and login never
			// starts.
			gpi.setCpId(Integer.valueOf(cpId));
			gpi.setGameId(Integer.valueOf(gameId));
			gpi.setServerId(Integer.valueOf(serverId));
			gpi.setFeatureSwitch(new FeatureSwitch(true, true));
			// "H" selects portrait and any other value selects landscape. A null screenDirection
			// throws here and also stops initialisation.
			if (screenDirection.equals("H")) {
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT); // 竖屏
			} else {
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE); // 横屏
			}
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

			UCGameSDK.defaultSDK().initSDK(activity, UCLogLevel.DEBUG, false, gpi, new UCCallbackListener<String>() {

				@Override
				public void callback(int code, String msg) {
					// Only code 0 leads to login; every other init code is ignored without a
					// report.
					switch (code) {
					case 0:
						// 初始化SDK成功
						ucSdkLogin();

						break;
					default:
						break;
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Activity act = null;

	@SuppressLint("NewApi")
	private void ucSdkLogin() {

		try {
			UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

				@SuppressLint("NewApi")
				@TargetApi(Build.VERSION_CODES.GINGERBREAD)
				public void callback(int code, String msg) {

					if (code == 0) {
						// 登录成功，向UC服务器查询会话对应的ucid
						final String Sessionid = UCGameSDK.defaultSDK().getSid();
						// 查询会阻塞，放到后台线程，结果回到UI线程
						new Thread(new Runnable() {
							public void run() {
								String Generateid = "";

								// Loosens the thread policy on levels above Gingerbread before the
								// network call runs.
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
									StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
									StrictMode.setThreadPolicy(policy);
								}

								JSONObject params = new JSONObject();
								try {
									params.put("id", System.currentTimeMillis());
									params.put("service", "ucid.user.sidInfo");

									JSONObject game = new JSONObject();
									game.put("channelId", "2");
									game.put("cpId", cpId);
									game.put("gameId", gameId);
									game.put("serverId", serverId);

									params.put("game", game);

									JSONObject data = new JSONObject();
									data.put("sid", Sessionid);

									params.put("data", data);

									params.put("encrypt", "md5");

									// The signature is the MD5 of cpId, then "sid=", then the
									// session id, then the secret from K1O1Run's config. For
									// example, cpId 12 and sid abc give "12sid=abc" followed by
									// the secret.
									String signText = cpId + "sid=" + Sessionid + K1O1Run.getJson().getString("secret");

									params.put("sign", MD5Util.Md5(signText));

								} catch (JSONException e) {
									e.printStackTrace();
								}

								// This call blocks. The reply must be JSON whose "data" field is
								// itself a JSON string containing "ucid"; if any step of parsing
								// fails, Generateid stays empty.
								String result = HttpClients.getInstance().sendPost("https://sdk.g.uc.cn/ss", params.toString());

								Log.i("UCMsg", result);

								try {
									JSONObject resultJson = new JSONObject(result);
									String dataStr = resultJson.getString("data");
									JSONObject dataJson = new JSONObject(dataStr);
									Generateid = dataJson.getString("ucid");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								final JSONObject json = new JSONObject();
								try {
									json.put("action", "0"); // 操作 0登录 1充值
																		// 2：退出
									json.put("status", "1"); // 查询成功不成功
									// An empty ucid, whether from a failed request or a failed
									// parse, gives state 1 (login failed); a found ucid gives
									// state 0.
									json.put("state", Generateid.equals("") ? "1" : "0"); // 是否登出，查不到ucid即登录失败
									json.put("generateid", Generateid);
									json.put("sessionid", Sessionid);
									json.put("channelid", K1O1Run.getChannelNum());
									json.put("serverip", K1O1Run.getJson().getString("serverip"));
								} catch (Exception e1) {
								}
								// The result is delivered on the UI thread. Any existing float
								// button is destroyed there before a new one is created and shown.
								MyActivity.runOnUiThread(new Runnable() {
									public void run() {
										K1O1Run.GetCenterListener().CenterResult(json.toString());
										ucSdkDestoryFloatButton(MyActivity);
										ucSdkCreateFloatButton(MyActivity);
										ucSdkShowFloatButton(MyActivity, true);
									}
								});

							}
						}).start();
					}
					// A login failure reports status 1 and state 1 with empty ids, and logs the
					// SDK message.
					if (code == -10) {
						// 登录失败
						JSONObject json = new JSONObject();
						try {
							json.put("action", "0"); // 操作 0登录 1充值
																// 2：退出
							json.put("status", "1"); // 查询成功不成功
							json.put("state", "1"); // 是否登出
							json.put("generateid", "");
							json.put("sessionid", "");
							json.put("channelid", K1O1Run.getChannelNum());
							json.put("serverip", K1O1Run.getJson().getString("serverip"));
						} catch (Exception e1) {
						}
						K1O1Run.GetCenterListener().CenterResult(json.toString());
						Log.i("登陆失败", msg);
					}
					// Code -600 builds a status 3 result, but sends it only when the message
					// exactly equals the cancel text; any other -600 message is dropped.
					if (code == -600) {
						// 取消登录退出
						JSONObject json = new JSONObject();
						try {
							json.put("action", "0"); // 操作 0登录 1充值
																// 2：退出
							json.put("status", "3");
							json.put("state", "0"); // 是否登出
							json.put("generateid", "");
							json.put("sessionid", "");
							json.put("channelid", K1O1Run.getChannelNum());
							json.put("serverip", K1O1Run.getJson().getString("serverip"));
						} catch (Exception e1) {
						}
						if (msg.equals("取消登录")) {
							K1O1Run.GetCenterListener().CenterResult(json.toString());
						}
					}
				}
			};
			// 登录
			UCGameSDK.defaultSDK().login(MyActivity, loginCallbackListener);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only asks the SDK to log out. The result arrives through the listener that userCenter
	 * registered.
	 */
	public void logOut(final Activity activity) {
		ucSdkLogout();
	}

	private void ucSdkLogout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {

		}
	}

	private void ucSdkCreateFloatButton(Activity activity) {
		try {

			UCGameSDK.defaultSDK().createFloatButton(activity, new UCCallbackListener<String>() {

				@Override
				public void callback(int statuscode, String data) {
					// Reports a logout-style result (action 0, status 0, state 0) only when the
					// button callback's data is "SdkClose".
					if (data.equals("SdkClose")) {
						JSONObject json = new JSONObject();
						try {
							json.put("action", "0"); // 操作 0登录 1充值
																// 2：退出
							json.put("status", "0");
							json.put("state", "0");
							json.put("generateid", "");
							json.put("sessionid", "");
							json.put("channelid", K1O1Run.getChannelNum());
							json.put("serverip", K1O1Run.getJson().getString("serverip"));
						} catch (Exception e1) {
						}
						K1O1Run.GetCenterListener().CenterResult(json.toString());
					}
				}
			});

		} catch (UCCallbackListenerNullException e) {

			e.printStackTrace();
		} catch (UCFloatButtonCreateException e) {

			e.printStackTrace();
		}
	}

	// 调用ShowFloatButton方法
	private void ucSdkShowFloatButton(Activity activity, boolean showDefaultFloatBtn) {
		try {
			// 默认展示方式
			UCGameSDK.defaultSDK().showFloatButton(activity, 100, 50, showDefaultFloatBtn);
		} catch (UCCallbackListenerNullException e) {

			e.printStackTrace();
		}
	}

	// 调用DestoryFloatButton方法
	private void ucSdkDestoryFloatButton(Activity activity) {

		UCGameSDK.defaultSDK().destoryFloatButton(activity);
	}

	public void Destroy(Activity activity) {
		// The activity is kept in a static field so the exit callback can remove the float button
		// from it.
		act = activity;
		// 退出游戏
		Log.i("msg", "退出");
		UCGameSDK.defaultSDK().exitSDK(activity, new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String data) {
				// The condition is true only for -702. In that case the float button is removed
				// and an exit result with action 2 is reported; all other codes do nothing.
				if (-703 != statuscode && -702 == statuscode) {
					ucSdkDestoryFloatButton(act);
					JSONObject json1 = new JSONObject();
					try {
						json1.put("action", "2");
						json1.put("status", "0");
						json1.put("state", "0");
						json1.put("channelid", K1O1Run.getChannelNum());
					} catch (Exception e1) {
					}
					K1O1Run.GetCenterListener().CenterResult(json1.toString());
				}
			}
		});

	}

	public void sdkSubmitExtendData(String message) {
		try {
			JSONObject json = new JSONObject(message);
			// getString throws for a missing key, so the data is submitted only when roleid,
			// rolename and rolelevel are all present. A missing key or bad JSON is swallowed
			// without any report.
			if (json.getString("roleid") != null && json.getString("rolename") != null
					&& json.getString("rolelevel") != null) {
				Log.i("msg", "发送扩展数据");
				UCGameSDK.defaultSDK().submitExtendData("loginGameRole", json);
			}
		} catch (Exception e) {

		}

	}
}
