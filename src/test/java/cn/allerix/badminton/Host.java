package cn.allerix.badminton;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Plays the parts of the device that Robolectric lacks: the GPU and the display. */
class Host {
	/**
	 * The unchecked cast lets callers pick the view type. Child 0 of android.R.id.content is the
	 * view given to setContentView.
	 */
	static <T> T contentView(Activity activity) {
		return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The GL thread creates the surface and calls the renderer with a GPU that answers glGetString. */
	static void surfaceCreated(CheckHardware launcher) {
		GLSurfaceView view = contentView(launcher);
		// The view has no getter for its renderer, so it is read from GLSurfaceView's mRenderer
		// field.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
		// Every GL call returns this string. A renderer calling a GL method with a primitive or
		// void result would fail on the cast.
		GL10 gpu = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> "OpenGL ES 2.0 (Robolectric)");
		renderer.onSurfaceCreated(gpu, null);
		// Runs what the renderer posted to the main thread, such as starting the game screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The display gives the game screen's surface its size. */
	static SurfaceView surfaceChanged(BaseProjectActivity game, int width, int height) {
		SurfaceView view = contentView(game);
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
		return view;
	}

	/** What the engine stand-in has logged. */
	static List<String> engineLog() {
		List<String> lines = new ArrayList<>();
		// Only lines tagged "engine" are kept, in the order they were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
			lines.add(item.msg);
		}
		return lines;
	}
}
