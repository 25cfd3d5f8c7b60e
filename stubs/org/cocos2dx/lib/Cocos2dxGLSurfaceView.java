// Stand-in for the game engine (Cocos2d-x), which is not rebuilt here: only what the game calls.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	/**
	 * Unlike Cocos2d-x, whose constructor also sets the view up for OpenGL ES 2, this stub only
	 * calls super.
	 */
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
