/*
 * Stand-in for the MM billing SDK (not to be had here): no billing service is
 * reached. init always succeeds; every order answers unpaid, later on the main
 * thread as the SDK's callbacks do. Not the SDK itself.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int BILL_UNPAID = 401;

	private static Purchase instance = null;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case BILL_UNPAID:
			return "未付费：计费服务替身不收款";
		default:
			return "未知结果码" + code;
		}
	}

	public void init(Context context, final OnPurchaseListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, String paycode, final OnPurchaseListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(BILL_UNPAID, null);
			}
		});
	}
}
