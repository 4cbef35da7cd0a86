/*
 * Links an Android SurfaceView to the engine's input and asset helpers. onCreate gives the
 * activity context to the font, APK-file and local-file singletons, then registers itself as the
 * view's surface, touch and key callback. surfaceChanged records the surface size for the getters.
 * Touch and key events go to Gesture and KeyInput. The lifecycle methods only log.
 */
package pa.chidori.graphics;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import pa.chidori.io.APKFileHelper;
import pa.chidori.io.Gesture;
import pa.chidori.io.KeyInput;
import pa.chidori.io.LocalFile;
import pa.chidori.util.Trace;

public class GLES2Application implements SurfaceHolder.Callback,
		View.OnTouchListener, View.OnKeyListener
{
	private int surfaceWidth = 0;
	private int surfaceHeight = 0;

	/**
	 * Call this before the surface exists, so that surfaceChanged is received and the size fields
	 * leave 0.
	 */
	public void onCreate(Activity activity, SurfaceView view, String arg)
	{
		Trace.i("**** app onCreate (" + arg + ")");

		FontRenderer.getInstance().setContext(activity);
		APKFileHelper.getInstance().setContext(activity);
		LocalFile.getInstance().setContext(activity);

		view.getHolder().addCallback(this);
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// The view takes focus in touch mode too, so key events reach onKey without a prior click.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	public int getSurfaceWidth()
	{
		return surfaceWidth;
	}

	public int getSurfaceHeight()
	{
		return surfaceHeight;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Trace.i("**** app surfaceCreated");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		Trace.i("**** app surfaceChanged (" + width + "x" + height + ")");
		// Both sizes stay 0 until the first surfaceChanged call, so callers reading them earlier
		// get 0x0.
		surfaceWidth = width;
		surfaceHeight = height;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Trace.i("**** app surfaceDestroyed");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		Gesture.onTouchEvent(event);
		// Always returns true, which consumes every touch so the view's own handling never runs.
		return true;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// KeyInput's result decides whether the key is consumed. For example, returning false lets
		// the system handle Back.
		return KeyInput.onKeyEvent(event);
	}

	public void onStart()
	{
		Trace.i("**** app onStart");
	}

	public void onResume()
	{
		Trace.i("**** app onResume");
	}

	public void onPause()
	{
		Trace.i("**** app onPause");
	}

	public void onStop()
	{
		Trace.i("**** app onStop");
	}

	public void onRestart()
	{
		Trace.i("**** app onRestart");
	}

	public void onDestroy()
	{
		Trace.i("**** app onDestroy");
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		Trace.i("**** app onWindowFocusChanged (" + (hasFocus ? "TRUE" : "FALSE") + ")");
	}
}
