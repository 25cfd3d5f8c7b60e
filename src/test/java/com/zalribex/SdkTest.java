/*
 * Checks the SDK layer K1O1Run through the game activity and Robolectric's log, looper and toast
 * shadows. It covers start-up calls to the log centre and the config, the custom info of a paid
 * charge, when role data is forwarded, quick login through JokeManager.UserIP, the
 * parameter-string helpers, and JokeLogCenter's callbacks reaching the listener. Static state
 * changed in a test is set back in finally blocks.
 */
package com.zalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.telrivik.JokeManager;
import com.tencent.tmgp.wudao.DragonBall_Online;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	private static final String CHANNEL = GameTest.CHANNEL;
	private static final String CHARGE = "{\"userid\":\"123456\",\"currency\":\"CNY\",\"iapname\":\"com.pop1\","
			+ "\"reserved\":\"DB$$$0$$$roleIde\",\"amount\":\"100\",\"rolename\":\"hero\",\"type\":\"2\"}";

	@Test
	public void startingTheSdkStartsTheLogCentreAndAsksForTheConfig() throws Exception {
		DragonBall_Online game = GameTest.startGame();
		// The same query string that Joke.initCenter builds into AppInfo.requestOrder, from the
		// channel, version 1.0 and the device id set by startGame.
		String order = "cid=" + CHANNEL + "&version=1.0&device=861234";
		assertEquals(List.of("initialLogCenter " + CHANNEL + ", 861234", "request 1 , " + order), Host.logged("evnenixSDK"));
		assertEquals(List.of("initSDK " + CHANNEL + "##123##1.0"), Host.logged("N0Base"));
		assertEquals(CHANNEL, K1O1Run.getChannelNum());
		assertEquals("yes", K1O1Run.UserCenter(game));
		Host.awaitLogin();
		try {
			// Cleared so that the N0Base check below sees only the restarted SDK.
			ShadowLog.clear();
			K1O1Run.setChannel(3);
			K1O1Run.status = false;
			K1O1Run.ngamerun(game, CHANNEL);
			Host.awaitStart();
			// With channel 3 set, initSDK is expected with a different channel string.
			assertEquals(List.of("initSDK 9605769820-3593546860##123##1.0"), Host.logged("N0Base"));
		} finally {
			// setChannel is static, so it is set back even when an assert fails.
			K1O1Run.setChannel(0);
		}
	}

	@Test
	public void paidChargeIsRecordedWithItsCustomInfo() throws Exception {
		DragonBall_Online game = GameTest.startGame();
		K1O1Run.UserCenter(game);
		Host.awaitLogin();
		UCGameSDK.setNextPayPaid();
		K1O1Run.charge(game, CHARGE);
		// The amount 100 arrives as 1.0, and the roleId is the part of reserved after its last
		// $$$. customInfo is reserved followed by channel, user id, amount, MAC, device id,
		// iapname and type, joined by $$$. The pay line is expected as the sixth UCGameSDK line,
		// so any UCGameSDK log added before the charge moves it.
		assertEquals("pay amount=1.0 serverId=3017 roleId=roleIde roleName=hero customInfo=DB$$$0$$$roleIde$$$" + CHANNEL
				+ "$$$123456$$$1.0$$$02:00:00:00:00:00$$$861234$$$com.pop1$$$2", Host.logged("UCGameSDK").get(5));
		// The third evnenixSDK line, after the two start-up lines checked in the first test.
		assertEquals(List.of("sendFeeRecord 123456, com.pop1, 83scc7nlp9, 100, CNY"),
				Host.logged("evnenixSDK").subList(2, 3));
	}

	@Test
	public void roleDataGoesToTheChannelOnlyWhenComplete() throws Exception {
		GameTest.startGame();
		K1O1Run.SdkSubmitExtendData("{\"roleid\":\"R1\",\"rolename\":\"hero\"}");
		K1O1Run.SdkSubmitExtendData("{\"roleid\":\"R1\",\"rolename\":\"hero\",\"rolelevel\":\"99\"}");
		// The list holds only this line, so the first data, which has no rolelevel, is never
		// passed on, and starting the game logs nothing under this tag.
		assertEquals(List.of("submitExtendData loginGameRole {\"roleid\":\"R1\",\"rolename\":\"hero\",\"rolelevel\":\"99\"}"),
				Host.logged("UCGameSDK"));
	}

	@Test
	public void quickLoginAnswersThroughTheLogCentre() throws Exception {
		GameTest.startGame();
		// With UserIP null, this hands the game nothing.
		K1O1Run.QuickLogin();
		try {
			JokeManager.UserIP = "127.0.0.1:9100";
			K1O1Run.QuickLogin();
		} finally {
			// UserIP is static, so it is cleared again for the other tests.
			JokeManager.UserIP = null;
		}
		// The login result is posted to the main looper and is only handed once the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		// The generateid slot holds the device id, and serverip is UserIP.
		assertEquals("loginResultEvneNix[0, , 861234, 0, " + CHANNEL + ", 127.0.0.1:9100]", GameTest.lastHanded());
		// deviceInfo plus the one login: the first QuickLogin added nothing.
		assertEquals(2, Host.logged("JNICommon").size());
	}

	@Test
	public void parameterHelpersSplitGoodStringsAndRefuseBadOnes() {
		K1O1Run.setChannel(0);
		// An empty string is refused.
		assertTrue(K1O1Run.changeOtherPara("1&a&2&b"));
		assertFalse(K1O1Run.changeOtherPara(""));
		// Strings are read as value&key pairs, and channelId is added from the channel set above.
		// The TreeMap makes the key order fixed for the comparison.
		assertEquals("{a=1, b=2, channelId=3377414777-3083751288}", new java.util.TreeMap<>(K1O1Run.changeOtherPara1("1&a&2&b")).toString());
		// An odd number of parts gives null.
		assertNull(K1O1Run.changeOtherPara1("1&a&2"));
		assertEquals("{\"a\":\"1\",\"b\":\"2\"}", K1O1Run.stringSplit("a:1&b:2").toString());
		// A part without a colon makes the whole result null.
		assertNull(K1O1Run.stringSplit("a:1&b"));
	}

	@Test
	public void logCentreCallbacksReachTheGame() throws Exception {
		DragonBall_Online game = GameTest.startGame();
		K1O1Run.UserCenter(game);
		Host.awaitLogin();
		K1O1Run.charge(game, CHARGE);
		final List<String> results = new ArrayList<String>();
		// Set after the charge, yet the charge's answer is still caught: it waits on the main
		// looper, and JokeManager's handler looks up the listener only when the message runs.
		K1O1Run.setCenterListener(results::add);
		JokeLogCenter.UserCenterBack("user", "1");
		JokeLogCenter.dataSynchronizeBack("data");
		JokeLogCenter.cancelChargeBack("cancel");
		JokeLogCenter.chargeBack(0, "order1", "channel1");
		JokeLogCenter.onReceiveAd("ad text");
		JokeLogCenter.getInstance().startCharge(CHARGE);
		shadowOf(Looper.getMainLooper()).idle();
		// The unpaid charge comes first, with an empty msg and the game's channel. It is followed
		// by the three callbacks' strings and the chargeBack JSON. onReceiveAd and startCharge add
		// nothing to results.
		assertEquals(List.of("{\"action\":\"1\",\"status\":\"3\",\"state\":\"0\",\"msg\":\"\",\"channelid\":\"" + CHANNEL + "\"}",
				"user", "data", "cancel",
				"{\"action\":\"1\",\"status\":\"0\",\"state\":\"0\",\"msg\":\"order1\",\"channelid\":\"channel1\"}"), results);
		// onReceiveAd's text is shown as a toast instead.
		assertEquals("ad text", ShadowToast.getTextOfLatestToast());
	}
}
