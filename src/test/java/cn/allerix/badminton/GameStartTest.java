/*
 * Checks the launch path. The launcher starts the push service at once; when its GL renderer
 * reports a surface, it opens the game screen and finishes. If the GL thread never starts, a timed
 * check toasts the error and closes without opening the game. The game screen keeps its surface
 * size and hands touches and keys to the engine in order.
 */
package cn.allerix.badminton;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void launcherStartsPushServiceAndOpensGameWhenRendererReports() {
		CheckHardware launcher = Robolectric.setupActivity(CheckHardware.class);
		assertEquals(CheckUpdate.class.getName(),
				shadowOf(launcher).getNextStartedService().getComponent().getClassName());

		// Robolectric runs no GL thread, so the renderer is called by hand; this call is what
		// makes the launcher open the game.
		Host.surfaceCreated(launcher);

		assertEquals(BaseProjectActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void launcherWhoseGLThreadNeverStartsTellsUserAndCloses() throws InterruptedException {
		// Set before setup so the launcher behaves as if its GL thread never ran.
		CheckHardware.isGLThreadStarted = false;
		CheckHardware launcher = Robolectric.setupActivity(CheckHardware.class);
		// MyTask runs detect() on the launcher's timer a few seconds on
		for (int i = 0; i < 100 && !launcher.isFinishing(); i++) {
			// Waits up to 100 times at 100 ms, because the timer runs on real time; idling runs
			// anything it posts to the main looper.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(launcher.isFinishing());
		assertEquals("您的设备不支持OpenGL ES 2.0，无法运行本游戏", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void gameScreenKeepsSurfaceSizeAndHandsTouchesAndKeysToEngine() {
		BaseProjectActivity game = Robolectric.setupActivity(BaseProjectActivity.class);
		SurfaceView view = Host.surfaceChanged(game, 800, 480);
		assertEquals(800, game.getSurfaceWidth());
		assertEquals(480, game.getSurfaceHeight());

		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 40, 0));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));

		// Phases follow the touch action codes (down 0, up 1, move 2); the menu key is code 82,
		// and action 1 is key up.
		assertEquals(Arrays.asList("touch phase=0 x=10.0 y=20.0", "touch phase=2 x=30.0 y=40.0",
				"touch phase=1 x=30.0 y=40.0", "key action=1 code=82"), Host.engineLog());
	}
}
