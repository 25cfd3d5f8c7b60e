/*
 * Hosts the Cocos2d-x game. onCreate uses the static id to pick a channel, starts the K1O1Run SDK,
 * and gathers device details (model, OS, resolution, IMEI, MAC, serial, RAM, app version) for one
 * JNICommon.deviceInfo call. A ScreenListener stops and restarts the native run as the screen
 * locks and unlocks. An SDK callback parses JSON and turns it into JNICommon login, loading and
 * exit calls. The listener fields set in onCreate are used again in onResume, onStop and the exit
 * branch of that callback.
 */
package com.tencent.tmgp.wudao;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.huayigame.JNICommon;
import com.huayigame.ScreenListener;
import com.telrivik.listener.sdkListener;
import com.zalribex.K1O1Run;
import com.evnenix.wudao.uc.R;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONException;
import org.json.JSONObject;

public class DragonBall_Online extends Cocos2dxActivity{
	static {  
        // Runs once when the class initialises, so the library is loaded before onCreate runs.
        System.loadLibrary("cocos2dcpp");  
    }
	public static String order = null;
	/**
	 * Set in onCreate; Exit passes this static reference to the SDK rather than its activity
	 * argument.
	 */
	public static DragonBall_Online context;
	/**
	 * Must stay within 0..15, the bounds of CHANNELID and CHANNELstr, or onCreate throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int id = 0;// 每个渠道设置的id不同，都是唯一的，根据这个id修改渠道信息

	public static int money;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 K1O1Run.setScreenOrientation(this, false);
		 super.onCreate(savedInstanceState); 
		// CHANNELID and CHANNELstr are parallel arrays, so the same index id picks both the SDK
		// channel ID and the channel name.
		String[] CHANNELID = { "9605769820-8948545471", "9605769820-3598287408",
				"9605769820-3593546860", "9605769820-3598287845",
				"9605769820-3598288530", "9605769820-3598287853",
				"9605769820-3598287840", "9605769820-3598287848",
				"9605769820-3598287837", "9605769820-3598288533",
				"9605769820-3598287843", "9605769820-3598289285",
				"9605769820-3598288062", "9605769820-3598288527",
				"9605769820-9044512903", "9605769820-8948545471" };

		String[] CHANNELstr = { "uc", "andAnzhi", "andLianxiang", "andJifeng",
				"andBaidu", "andZhijia", "andWandou", "andJinli", "andMumayi",
				"andXiaomi", "andYingyonghui", "andHuawei", "andLiqu",
				"andSuning", "andTengxun", "andUC" };
		context = this;
		K1O1Run.ngamerun(this, CHANNELID[id]);
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID","uc");
		String deviceModel =  Build.DEVICE+" "+Build.MODEL;// 机型
		String os = "Android "+Build.VERSION.RELEASE;	// os系统
		String resol = "";		// 分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		resol = screenWidth + "*" + screenHeight;
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// If getDeviceId returns null, the concatenation gives "Anull" rather than throwing.
		String IMEI = "A"+tm.getDeviceId();
		String CHANNEL = getResources().getString(R.string.channel); 
		String deviceMac = getMac();
		String  CPUSerial = getSerialNumber();
		String RAM = ""+getTotalMemory();
		// Stays "1.0" when the package lookup below throws.
		String appVersion = "1.0";
		try{
			appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// CHANNEL comes from the string resource, while the last argument is the CHANNELID entry
		// picked by id.
		JNICommon.deviceInfo(1, deviceModel, os, resol, IMEI, CHANNEL, null, deviceMac,CPUSerial, appVersion, 
				RAM, CHANNELID[id]);
		setChannel(CHANNELstr[id]);
		listener = new ScreenListener(this);
		// onScreenOn does nothing, so the native run restarts only on onUserPresent, after unlock,
		// and stops when the screen goes off.
		stateListener = new ScreenListener.ScreenStateListener() { // 返回屏幕状态
					@Override
					public void onUserPresent() {
						JNICommon.startRun();

					}

					@Override
					public void onScreenOn() {
					
					}

					// 锁屏
					@Override
					public void onScreenOff() {
						JNICommon.stopRun();
					}
				};
				// begin is called here and again in every onResume.
				listener.begin(stateListener);
		K1O1Run.setCenterListener(new sdkListener() {
				@Override
				public void CenterResult(String centerlog) {
					Log.e("huayi", "CenterResult");
					
					try {
						// If any key read below is missing, getString throws JSONException, which
						// is caught at the end, so the callback makes no further call.
						JSONObject jsonData = new JSONObject(centerlog);

						String action = jsonData.getString("action");
						if (action.equals("0")) {// 登陆

							String status = jsonData.getString("status");
							// Status "0" closes loading with 10002. Status "3" and action "1" both
							// use 10003. Any other status makes no call.
							if (status.equals("0")) {// 失败
								JNICommon.closeLoading(10002, 0);
							} else if (status.equals("1")) {// 成功

								String generateid = jsonData
										.getString("generateid");
								String sessionid = jsonData
										.getString("sessionid");
								String state = jsonData.getString("state");
								String channelid = jsonData
										.getString("channelid");
								String serverip = jsonData
										.getString("serverip");
								// Only a state ending in "0" forwards the session data with "0".
								// For example, "10" forwards it, while "01" sends empty strings
								// with "1".
								if (state.endsWith("0")) {
									Log.e("UserCenterResult", "UserCenterResult");
									JNICommon.loginResultEvneNix(0, sessionid,
											generateid, "0", channelid, serverip);

								} else {
									JNICommon.loginResultEvneNix(0, "", "", "1",
											"", "");
								}
							} else if (status.equals("3")) {// 取消
								JNICommon.closeLoading(10003, 0); // 取消
							}
						} else if (action.equals("1")) {
							JNICommon.closeLoading(10003, 0);
						} else if (action.equals("2")) { // 退出
							// Unregisters the screen listener and drops both fields before
							// stopping the renderer, finishing, and ending the process with both
							// System.exit and killProcess.
							if(listener!=null)
							{
								listener.unregisterListener();
								
							}
							listener = null;
							stateListener = null;
							Cocos2dxRenderer.Exit();
							finish();
							System.exit(0);
							android.os.Process.killProcess(android.os.Process.myPid());
							
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

	
			});
	}
	
	@Override
	public void Exit(Cocos2dxActivity activity) {
		Log.v("huayi", "K101");
    	K1O1Run.SDKDestroy(context);
    };
    
	public String getSerialNumber() {
		String serial = null;

		try {
			// Reaches SystemProperties.get by reflection. The method is static, so the receiver c
			// is ignored. Returns null if any step throws.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return serial;

	}
    
	// the device's total memory in kB, MemTotal of /proc/meminfo
	public long getTotalMemory() {
		long total = 0;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			// Strips every non-digit from the first line. For example, "MemTotal: 2048000 kB"
			// gives 2048000. A line with no digits makes parseLong throw, so the method returns 0.
			total = Long.parseLong(reader.readLine().replaceAll("\\D+", ""));
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

    public String getMac()
    {
        WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        // Returns whatever getMacAddress reports, with no check.
        return wm.getConnectionInfo().getMacAddress();
       
    }
    
	private ScreenListener listener;

	private ScreenListener.ScreenStateListener stateListener;

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5/6/5 red/green/blue bits with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the screen listener again when the activity returns to the front.
		listener.begin(stateListener);
		TalkingDataGA.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
	}
	
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// True only when a process named like the package has IMPORTANCE_FOREGROUND.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The screen listener stays registered while the package still has a foreground process.
		if (!isAppOnForeground())
			listener.unregisterListener();
	}
}
