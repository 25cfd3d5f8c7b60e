/*
 * Test-side helpers that the test classes share. launch starts the StandInServer once, clears
 * K1O1Run.status, brings the activity through Robolectric's setup and waits for the SDK's start.
 * awaitLogin then runs the main looper until the login has come back, logged reads what was logged
 * under a tag, and setConfig changes K1O1Run's private configuration by reflection.
 */
package com.zalribex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The host's part, as Android and the servers play it: the stand-in server, and activities launched with a fresh SDK start. */
final class Host {
	/**
	 * Kept between launches; only stopServer clears it.
	 */
	private static StandInServer server = null;

	static void startServer() throws Exception {
		if (server == null) {
			server = new StandInServer("stubs/control.json");
		}
	}

	static void stopServer() {
		// Throws if no server was started.
		server.stop();
		server = null;
	}

	/** Launches the activity as Android does, and waits until the SDK it starts has asked for its configuration. */
	static <T extends Activity> ActivityController<T> launch(Class<T> type) throws Exception {
		startServer();
		// Cleared before every launch, as SdkTest also does before calling ngamerun by hand.
		K1O1Run.status = false;
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		awaitStart();
		return controller;
	}

	/** Waits for the SDK's start thread, which ends with N0Base.initSDK. */
	static void awaitStart() throws InterruptedException {
		// Polls every 50 ms for up to 20 s and returns quietly on timeout. Once any N0Base line
		// has been logged in a test, later calls return at once.
		for (int n = 0; n < 400 && ShadowLog.getLogsForTag("N0Base").isEmpty(); n++) {
			Thread.sleep(50);
		}
	}

	/** Runs the main thread until the login's account query, made on a thread of its own, has come back to it. */
	static void awaitLogin() throws InterruptedException {
		long shown = floatButtonsShown();
		// Waits until one more showFloatButton line than before has been logged. It gives up
		// quietly after 400 rounds, or 20 s.
		for (int n = 0; n < 400 && floatButtonsShown() == shown; n++) {
			Thread.sleep(50);
			// The looper is run each round, so work the login posts back to the main thread can
			// take place.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static long floatButtonsShown() {
		return logged("UCGameSDK").stream().filter(m -> m.startsWith("showFloatButton")).count();
	}

	/** What was logged under the tag: for JNICommon, what the game was handed. */
	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Replaces the configuration that the SDK got from the configuration server. */
	static void setConfig(String config) throws Exception {
		Field configJson = K1O1Run.class.getDeclaredField("configJson");
		configJson.setAccessible(true);
		configJson.set(null, config);
		// json is nulled together with configJson; GameTest shows UserCenter then answering from
		// the new configJson.
		Field custom = K1O1Run.class.getDeclaredField("json");
		custom.setAccessible(true);
		custom.set(null, null);
	}
}
