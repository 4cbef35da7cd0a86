/*
 * A GLSurfaceView subclass that only forwards its context to the superclass constructor.
 */
package cn.allerix.badminton;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * GLSurfaceView对象
 */
class DemoGLSurfaceView extends GLSurfaceView {
	public DemoGLSurfaceView(Context context) {
		super(context);

	}

	
}
