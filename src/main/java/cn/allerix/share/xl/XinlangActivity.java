/*
 * Holds one static Renren client shared across the whole process.
 */
package cn.allerix.share.xl;

import android.app.Activity;

import com.renren.api.connect.android.Renren;

/**
 * 持有应用的人人网客户端
 */
public class XinlangActivity extends Activity {
	public static Renren renren = new Renren();
}
