/*
 * Runnable example rather than a check. It launches DragonBall_Online and prints its content views
 * and what it handed the game. It then launches MainActivity, taps login and prints the views
 * beside its result text, so the login JSON can be seen.
 */
package com.zalribex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenix.wudao.uc.R;
import com.tencent.tmgp.wudao.DragonBall_Online;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start example: launches the game and the demo screen as Android does, and prints what they show and hand the game. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	private static void print(String what, Iterable<String> lines) {
		System.out.println(what);
		for (String line : lines) {
			System.out.println("    " + line);
		}
	}

	/**
	 * Lists the direct children only, by class simple name, adding the text of each TextView.
	 */
	private static void show(String activity, ViewGroup screen) {
		System.out.println(activity + " shows:");
		for (int n = 0; n < screen.getChildCount(); n++) {
			View view = screen.getChildAt(n);
			System.out.println("    " + view.getClass().getSimpleName()
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		}
	}

	@Test
	public void launch() throws Exception {
		try {
			DragonBall_Online game = Host.launch(DragonBall_Online.class).get();
			show("DragonBall_Online", (ViewGroup) game.findViewById(android.R.id.content));
			print("DragonBall_Online hands the game:", Host.logged("JNICommon"));
			// This launch's awaitStart returns at once, since the first launch already logged
			// N0Base.
			MainActivity demo = Host.launch(MainActivity.class).get();
			demo.findViewById(R.id.user_Click_Button).performClick();
			Host.awaitLogin();
			// The parent of User_text is the layout whose children are listed.
			show("MainActivity, after a tap on its login button,", (ViewGroup) demo.findViewById(R.id.User_text).getParent());
		} finally {
			// Only this test stops the server; Host.startServer makes a new one at the next
			// launch.
			Host.stopServer();
		}
	}
}
