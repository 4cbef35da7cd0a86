/*
 * Base activity that hosts a GLES2Application on a SurfaceView and forwards each lifecycle
 * callback to it. Subclasses may set view3d or call setArg before super.onCreate; otherwise a new
 * SurfaceView becomes the content view and the argument defaults to "". The application exists
 * only after onCreate, so the surface getters and every forwarded callback depend on it.
 */
package pa.chidori.graphics;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

import pa.chidori.util.Trace;

public abstract class GLES2Activity extends Activity
{
	protected SurfaceView view3d = null;
	protected GLES2Application app = null;
	protected String arg;
	
	private int fixedWidth = 0;
	private int fixedHeight = 0;
	
	/**
	 * app is null until onCreate has run, so the size getters can be called only after it.
	 */
	public int getSurfaceHeight()
	{
		return app.getSurfaceHeight();
	}

	public int getSurfaceWidth()
	{
		return app.getSurfaceWidth();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A view set by a subclass beforehand is kept, and setContentView is then left to that
		// subclass.
		if (view3d == null)
		{
			view3d = new SurfaceView(this);

			setContentView(view3d);
			
		}

		if (arg == null)
		{
			arg = "";
		};

		app = new GLES2Application();
		app.onCreate(this, view3d, arg);
	}

	@Override
	public void onDestroy()
	{
		Trace.i("**** onDestroy");
		super.onDestroy();

		// The application is notified after the framework's own teardown.
		app.onDestroy();
	}


	@Override
	protected void onPause()
	{
		Trace.i("**** onPause");
		super.onPause();

		app.onPause();
	}

	@Override
	protected void onRestart()
	{
		Trace.i("**** onRestart");
		super.onRestart();

		app.onRestart();
	}

	@Override
	protected void onResume()
	{

		Trace.i("**** onResume");
		super.onResume();

		app.onResume();
	}

	@Override
	protected void onStart()
	{
		Trace.i("**** onStart");
		super.onStart();

		app.onStart();
	}

	@Override
	protected void onStop()
	{
		Trace.i("**** onStop");
		super.onStop();

		app.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		Trace.i("**** onWindowFocusChanged (" + (hasFocus ? "TRUE" : "FALSE") + ")");

		// The application sees the focus change before the framework handles it.
		app.onWindowFocusChanged(hasFocus);
		
		Trace.i("*** onWindowFocusChanged app out\n");

		super.onWindowFocusChanged(hasFocus);
		
		Trace.i("*** onWindowFocusChanged out\n");
	}
	
	/**
	 * This takes effect only if it is called before onCreate, which passes arg to the application.
	 */
	public void setArg(String arg)
	{
		this.arg = arg;
	}
	
	public void setFixedSize(int fixedWidth, int fixedHeight)
	{
		this.fixedWidth = fixedWidth;
		this.fixedHeight = fixedHeight;
	}
	
}
