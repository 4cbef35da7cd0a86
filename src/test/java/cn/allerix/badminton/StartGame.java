/*
 * Walks the start sequence once and prints what each stage shows instead of asserting. The
 * launcher opens and its renderer is called, which starts the game screen. That screen's surface
 * is then sized, a tap and a menu key press are sent, and each engine log line is printed.
 */
package cn.allerix.badminton;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game the way a device does: mvn -B test -Dtest=StartGame.
 * Robolectric is the device; Host plays the GPU and the display.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		CheckHardware launcher = Robolectric.setupActivity(CheckHardware.class);
		System.out.println("正在显示: " + launcher.getClass().getSimpleName());
		// Makes the launcher start the game screen; the recorded intent below builds that screen.
		Host.surfaceCreated(launcher);

		BaseProjectActivity game = Robolectric.buildActivity(BaseProjectActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		System.out.println("正在显示: " + game.getClass().getSimpleName()
				+ (launcher.isFinishing() ? " (CheckHardware 已关闭)" : ""));

		SurfaceView view = Host.surfaceChanged(game, 800, 480);
		System.out.println("画面大小: " + game.getSurfaceWidth() + "x" + game.getSurfaceHeight());
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 240, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 240, 0));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));

		// Prints what the engine logged for the surface and input events, in the order it arrived.
		for (String line : Host.engineLog()) {
			System.out.println("引擎收到: " + line);
		}
	}
}
