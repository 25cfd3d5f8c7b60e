/*
 * Bridges Java and the native "evnenixSDK" library, which is loaded once when the class is first
 * used. Instance methods pass login, fee-record, heartbeat and charge requests to native code. The
 * static methods take results back and hand them to JokeManager. getInstance builds a fresh object
 * on every call, and no Java state is kept between calls.
 */
package com.zalribex;

import android.util.Log;

import com.telrivik.AppInfo;
import com.telrivik.JokeManager;

public class JokeLogCenter {

    static {
		// If the library is missing, the error is only logged, so the class still loads and each
		// native method throws UnsatisfiedLinkError when it is called.
		try {
			System.loadLibrary("evnenixSDK");
		} catch (UnsatisfiedLinkError e) {
			Log.i("lib error", e.toString());
			System.err.println("没找到动态库");
		}
	}

	public static JokeLogCenter getInstance() {
		return new JokeLogCenter();
	}
	
    public native void request(int eventId,String eventMessage,String jokeConfigInfo);
	/**
	 * Blocks the calling thread for about two seconds between native initialisation and event 1,
	 * and an interrupt during the sleep is ignored.
	 */
	public void initialCenter(String channelId,String deviceid)
	{
		Log.i("JNIMsg","LOad 1initialLogCenter");
		initialLogCenter(channelId,deviceid);
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
		}
		request(1, "", AppInfo.requestOrder);
	}
	
	
	
    public native void QuickLogin(String host,String port,String AppInfo);
    public void QuicklyLogin(String UserHost,String UserPort, String Data)
    {
        QuickLogin(UserHost,UserPort,Data);
    }
	
	
    public native void sendFeeRecord(String feerecordId, String channelId, String fee,
			String payCode, String imsi);

	public native void heart(String Id);
    public native void charge(String orderId);
	public native void initialLogCenter(String channelId, String deviceid);
	public native void stopCharge();
	

	public static void dataSynchronizeBack(String para) {
		Log.i("javaMS", "charge is back");
		JokeManager.dataSynchronizeBack(para);
	}
	
	/**
	 * isLogin is not forwarded; only info reaches JokeManager.
	 */
	public static void UserCenterBack(String info,String isLogin)
	{
		JokeManager.UserCenterBack(info);
	}
    public static void UserQuickLoginBack(String Result)
    {
        JokeManager.postMsg(11, Result, null);
    }
	public static void chargeBack(int b, String orderIdCharged, String channelPara) {
		JokeManager.chargeBack(b, orderIdCharged, channelPara);
	}

	public static void cancelChargeBack(String para) {
		JokeManager.cancelChargeBack(para);
	}
	
	public void startCharge(String infoMessage) {
		JokeManager.startCharge(infoMessage);
	}

    public static void onReceiveAd(String text){
        JokeManager.showADView(text);
    }
}
