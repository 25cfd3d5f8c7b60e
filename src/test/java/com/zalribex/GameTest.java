/*
 * Drives the game activity DragonBall_Online under Robolectric and checks what it hands its native
 * side, read back from JNICommon's log lines through Host.logged. startGame fixes the device id
 * before launch, so the imei fields are known. The tests cover the device report at start, login
 * success and failure, the need for a usable configuration, how each login code is followed,
 * screen broadcasts and the exit on back.
 */
package com.zalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSDK;

import com.tencent.tmgp.wudao.DragonBall_Online;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	static final String CHANNEL = "9605769820-8948545471";

	/**
	 * The device id must be set before the launch, since starting the SDK reads it into
	 * AppInfo.imei.
	 */
	static DragonBall_Online startGame() throws Exception {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("861234");
		return Host.launch(DragonBall_Online.class).get();
	}

	static String lastHanded() {
		// Throws when nothing has been handed yet.
		List<String> handed = Host.logged("JNICommon");
		return handed.get(handed.size() - 1);
	}

	@Test
	public void startingTheGameHandsItTheDevice() throws Exception {
		DragonBall_Online game = startGame();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		String info = Host.logged("JNICommon").get(0);
		// Strips "deviceInfo[" and the closing "]" from the Arrays.toString form and splits on ",
		// ". This assumes no handed value itself contains ", ".
		String[] fields = info.substring("deviceInfo[".length(), info.length() - 1).split(", ");
		assertEquals("1", fields[0]);
		assertEquals("Android " + android.os.Build.VERSION.RELEASE, fields[2]);
		assertTrue(fields[3].matches("\\d+\\*\\d+"));
		// The imei is handed with an "A" in front of the device id set in startGame.
		assertEquals("A861234", fields[4]);
		assertEquals("uc", fields[5]);
		assertEquals("1.0", fields[9]);
		// Only checks that this field is a positive number.
		assertTrue(Long.parseLong(fields[10]) > 0);
		assertEquals(CHANNEL, fields[11]);
	}

	@Test
	public void loginHandsTheGameItsSession() throws Exception {
		DragonBall_Online game = startGame();
		assertEquals("yes", K1O1Run.UserCenter(game));
		// UserCenter returns before the login ends, because the account query runs on its own
		// thread, so the last handed call is still deviceInfo.
		assertTrue(lastHanded().startsWith("deviceInfo"));
		Host.awaitLogin();
		String sid = UCGameSDK.defaultSDK().getSid();
		// The session id must be the UUID the stub's login made, followed by a generateid of 1 and
		// five digits.
		assertTrue(lastHanded(), lastHanded().matches(
				"loginResultEvneNix\\[0, " + sid + ", 1\\d{5}, 0, " + CHANNEL + ", 127.0.0.1:9000\\]"));
	}

	@Test
	public void loginNeedsTheCustomConfigAndTheRightSign() throws Exception {
		DragonBall_Online game = startGame();
		// Read before the config is replaced, so that an altered copy can be set below.
		String config = new String(Files.readAllBytes(Paths.get("stubs/control.json")), "UTF-8");
		Host.setConfig(null);
		// With no configuration, UserCenter refuses at once with "no".
		assertEquals("no", K1O1Run.UserCenter(game));
		// A configuration without what UserCenter looks for is refused as well.
		Host.setConfig("{\"ad1\":{\"type2\":\"Banner\"}}");
		assertEquals("no", K1O1Run.UserCenter(game));
		Host.setConfig(config.replace("stand-in-secret", "another-secret"));
		// The altered configuration is accepted here, but the login that follows is handed to the
		// game as a failure: state 1 with the session, id, channel and server fields empty.
		assertEquals("yes", K1O1Run.UserCenter(game));
		Host.awaitLogin();
		assertEquals("loginResultEvneNix[0, , , 1, , ]", lastHanded());
	}

	@Test
	public void gameFollowsEachResult() throws Exception {
		DragonBall_Online game = startGame();
		UCGameSDK.setNextLogin(-10, "登录失败");
		K1O1Run.UserCenter(game);
		// A -10 login is handed back at once, with no awaitLogin.
		assertEquals("loginResultEvneNix[0, , , 1, , ]", lastHanded());
		UCGameSDK.setNextLogin(-600, "取消登录");
		K1O1Run.UserCenter(game);
		// A -600 code with this message makes the game close loading with 10003.
		assertEquals("closeLoading[10003, 0]", lastHanded());
		// From here on, nothing should be handed to the game until the successful login below.
		int handed = Host.logged("JNICommon").size();
		UCGameSDK.setNextLogin(-600, "other");
		K1O1Run.UserCenter(game);
		// Neither text that is not JSON nor a login result carrying only action and status reaches
		// the game.
		K1O1Run.GetCenterListener().CenterResult("not json");
		K1O1Run.GetCenterListener().CenterResult("{\"action\":\"0\",\"status\":\"1\"}");
		assertEquals(handed, Host.logged("JNICommon").size());
		K1O1Run.UserCenter(game);
		Host.awaitLogin();
		K1O1Run.UserLogout(game);
		// A logout after a good login closes loading with 10002.
		assertEquals("closeLoading[10002, 0]", lastHanded());
		K1O1Run.charge(game, "{\"userid\":\"7\",\"iapname\":\"com.pop1\",\"reserved\":\"DB$$$0$$$r\",\"amount\":\"100\"}");
		// The charge is unpaid, since setNextPayPaid was not called, and closes loading with
		// 10003.
		assertEquals("closeLoading[10003, 0]", lastHanded());
	}

	@Test
	public void screenStateStopsAndResumesTheGame() throws Exception {
		ActivityController<DragonBall_Online> controller = Host.launch(DragonBall_Online.class);
		DragonBall_Online game = controller.get();
		// Screen-on hands nothing, screen-off hands stopRun, and user-present hands startRun, in
		// that order.
		game.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		game.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		game.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// The broadcasts are only delivered once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 is the deviceInfo handed at start.
		assertEquals(List.of("stopRun[]", "startRun[]"), Host.logged("JNICommon").subList(1, 3));
		controller.pause().stop().restart().start().resume();
		ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
		// With an empty process list and the activity stopped, a screen-off is expected to hand
		// nothing more.
		shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		controller.pause().stop();
		game.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// Three calls in all: deviceInfo, stopRun and startRun.
		assertEquals(3, Host.logged("JNICommon").size());
	}

	@Test
	public void leavingTheGameReportsTheExit() throws Exception {
		DragonBall_Online game = startGame();
		final List<String> results = new ArrayList<String>();
		K1O1Run.setCenterListener(results::add);
		game.onBackPressed();
		// The exit result arrives during onBackPressed itself, with no looper idle.
		assertEquals(1, results.size());
		assertTrue(results.get(0).startsWith("{\"action\":\"2\",\"status\":\"0\""));
	}
}
