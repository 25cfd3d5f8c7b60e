// Stand-in for the game engine (Cocos2d-x), which is not rebuilt here: only what the game calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private String channel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	// the player leaves the game
	@Override
	public void onBackPressed() {
		Exit(this);
	}

	public void Exit(Cocos2dxActivity activity) {
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
