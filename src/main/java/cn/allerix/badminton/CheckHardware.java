/*
 * Splash screen that checks for OpenGL ES 2.0. It shows a version 2 surface with a renderer and
 * schedules MyTask after 3000 ms. The handler then either opens the game or shows a toast, and
 * finishes in both cases.
 */
package cn.allerix.badminton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Timer;

/**
 * 启动界面：检测设备是否支持OpenGL ES 2.0
 */
public class CheckHardware extends Activity {
	public static boolean	isGLThreadStarted	= false;

	/**
	 * Created as a field, so it is bound to the main thread's looper. That lets startActivity and
	 * Toast run safely when messages come from the timer or GL threads.
	 */
	public Handler			mHandler			= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 渲染线程已启动，进入游戏
				startActivity(new Intent(CheckHardware.this,
						BaseProjectActivity.class));
			} else {
				Toast.makeText(CheckHardware.this, "您的设备不支持OpenGL ES 2.0，无法运行本游戏",
						Toast.LENGTH_LONG).show();
			}
			// Both outcomes close the splash, so back navigation from the game never returns here.
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动推送服务
		startService(new Intent(this, CheckUpdate.class));

		DemoGLSurfaceView view = new DemoGLSurfaceView(this);
		view.setEGLContextClientVersion(2);
		view.setRenderer(new myRenderer(this));
		setContentView(view);

		new Timer().schedule(new MyTask(this), 3000);
	}

	/**
	 * 定时检测渲染线程是否启动
	 */
	public void detect() {
		// This only reports failure. If the flag is already true it sends nothing, and launching
		// depends on message 0 arriving separately.
		if (!isGLThreadStarted) {
			mHandler.sendEmptyMessage(1);
		}
	}
}
