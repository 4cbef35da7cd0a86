/*
 * A TimerTask that calls detect() on the given CheckHardware each time it fires.
 */
package cn.allerix.badminton;

import java.util.TimerTask;

class MyTask extends TimerTask {
	CheckHardware mActivity;

	public MyTask(CheckHardware mActivity) {
		this.mActivity = mActivity;
	}

	public void run() {
		mActivity.detect();
	}
}
