/*
 * Probes the OpenGL ES implementation once the GL surface exists. onSurfaceCreated runs on the GL
 * thread and raises CheckHardware's static isGLThreadStarted flag. It reads the vertex attribute
 * and uniform vector limits and the vendor, version and renderer strings into public fields and
 * logs them. Only then does it send message 0 to the handler of the CheckHardware given to the
 * constructor. Frames and resizes draw nothing.
 */
package cn.allerix.badminton;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class myRenderer implements GLSurfaceView.Renderer {
	public String					strVendor;
	public String					strVersion;
	public String					strRenderer;

	/**
	 * One-element arrays because glGetIntegerv writes into an array at an offset; each limit is
	 * read from index 0.
	 */
	public int[]					arrnMaxVertexAttribs			= new int[1];
	public int[]					arrnMaxVertexUniformVectors		= new int[1];
	public CheckHardware			checkHardware;

	public myRenderer(CheckHardware ch) {
		checkHardware = ch;
	}

	/*
	 * (non-Javadoc)
	 * @see android.opengl.GLSurfaceView.Renderer#onSurfaceCreated(javax.
	 * microedition.khronos.opengles.GL10, javax.microedition.khronos.egl.EGLConfig)
	 */
	public void onSurfaceCreated(GL10 g, EGLConfig config) {

		CheckHardware.isGLThreadStarted = true;

		GLES20.glGetIntegerv(GLES20.GL_MAX_VERTEX_ATTRIBS,
				arrnMaxVertexAttribs, 0);
		GLES20.glGetIntegerv(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS,
				arrnMaxVertexUniformVectors, 0);
		strVendor = g.glGetString(GL10.GL_VENDOR);
		strVersion = g.glGetString(GL10.GL_VERSION);
		strRenderer = g.glGetString(GL10.GL_RENDERER);
		Log.e("GL10.GL_VENDOR", g.glGetString(GL10.GL_VENDOR));
		Log.e("GLES20.GL_MAX_VERTEX_ATTRIBS",
				Integer.toString(arrnMaxVertexAttribs[0]));
		Log.e("GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS",
				Integer.toString(arrnMaxVertexUniformVectors[0]));
		Log.e("GL10.GL_VERSION", g.glGetString(GL10.GL_VERSION));
		Log.e("GLES20.GL_MAX_VERTEX_ATTRIBS",
				g.glGetString(GL10.GL_RENDERER));

		Message msg = checkHardware.mHandler.obtainMessage(0);

		checkHardware.mHandler.sendMessage(msg);

	}

	/*
	 * (non-Javadoc)
	 * @see android.opengl.GLSurfaceView.Renderer#onDrawFrame(javax.microedition
	 * .khronos.opengles.GL10)
	 */
	@Override
	public void onDrawFrame(GL10 gl) {

	}

	/*
	 * (non-Javadoc)
	 * @see android.opengl.GLSurfaceView.Renderer#onSurfaceChanged(javax.microedition
	 * .khronos.opengles.GL10, int, int)
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

	}

}
