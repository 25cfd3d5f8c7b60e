// Stand-in for the game engine (Cocos2d-x), which is not rebuilt here: only what the game calls.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {
	public static void Exit() {
		Log.i("Cocos2dxRenderer", "Exit");
	}
}
