/*
 * Runs MainActivity under Robolectric and taps each button in turn, checking the result JSON that
 * the screen's EditText shows for login, charge, logout, role data and destroy. The second test
 * shows that logout answers differently once SDKDestroy has run.
 */
package com.zalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evnenix.wudao.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {
	private static final String CHANNEL = "3377414777-3083751288";

	@Test
	public void demoScreenShowsEachResultOfTheSdk() throws Exception {
		ActivityController<MainActivity> controller = Host.launch(MainActivity.class);
		MainActivity demo = controller.get();
		EditText text = (EditText) demo.findViewById(R.id.User_text);
		// Host.launch has already waited for this N0Base line, so it is present at once.
		assertEquals(List.of("initSDK " + CHANNEL + "##123##1.0"), Host.logged("N0Base"));
		demo.findViewById(R.id.user_Click_Button).performClick();
		Host.awaitLogin();
		// The generateid is 1 followed by five digits, and the session id is the UUID that
		// UCGameSDK's login made.
		assertTrue(text.getText().toString(), text.getText().toString().matches(
				"\\{\"action\":\"0\",\"status\":\"1\",\"state\":\"0\",\"generateid\":\"1\\d{5}\",\"sessionid\":\"[-0-9a-f]+\",\"channelid\":\""
						+ CHANNEL + "\",\"serverip\":\"127.0.0.1:9000\"\\}"));
		demo.findViewById(R.id.Charge_Click_Button).performClick();
		// With no setNextPayPaid, UCGameSDK's pay answers -500, and the screen shows status 3.
		assertTrue(text.getText().toString().startsWith("{\"action\":\"1\",\"status\":\"3\""));
		demo.findViewById(R.id.Logout_Button).performClick();
		assertTrue(text.getText().toString().startsWith("{\"action\":\"0\",\"status\":\"0\",\"state\":\"0\""));
		demo.findViewById(R.id.test3).performClick();
		assertTrue(Host.logged("UCGameSDK").contains("submitExtendData loginGameRole {\"roleid\":\"R0010\",\"rolename\":\"令狐一冲\","
				+ "\"rolelevel\":\"99\",\"zoneid\":\"192825\",\"zonename\":\"游戏一区-逍遥谷\"}"));
		// Destroying the activity is what produces the action "2" result checked next.
		controller.pause().stop().destroy();
		assertTrue(text.getText().toString().startsWith("{\"action\":\"2\""));
	}

	@Test
	public void logoutAfterTheSdkHasClosedReportsItUninitialised() throws Exception {
		MainActivity demo = Host.launch(MainActivity.class).get();
		K1O1Run.UserCenter(demo);
		Host.awaitLogin();
		K1O1Run.SDKDestroy(demo);
		demo.findViewById(R.id.Logout_Button).performClick();
		EditText text = (EditText) demo.findViewById(R.id.User_text);
		// The logout earlier in the first test showed state 0; after SDKDestroy, state 1 is
		// expected.
		assertTrue(text.getText().toString().startsWith("{\"action\":\"0\",\"status\":\"0\",\"state\":\"1\""));
	}
}
