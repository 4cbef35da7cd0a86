/*
 * Stand-in for the MM billing SDK's logger (not to be had here). Not the SDK itself.
 */
package mm.purchasesdk.core.utils;

import android.util.Log;

public class LogUtil {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
