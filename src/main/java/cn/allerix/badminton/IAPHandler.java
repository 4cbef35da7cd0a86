/*
 * Shows purchase status messages from the purchase service to the user as long toasts.
 */
package cn.allerix.badminton;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 把计费初始化结果(10000)与计费服务配置检查结果(8)提示给用户
 */
public class IAPHandler extends Handler {
	private Context context;

	public IAPHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other codes are dropped. For these two codes, obj must be a String, or the cast throws.
		if (msg.what == 10000 || msg.what == 8) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
	}
}
