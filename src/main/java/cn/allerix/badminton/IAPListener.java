/*
 * Receives the purchase SDK's callbacks and reports back to BaseProjectActivity. Init results go
 * to the IAPHandler as message 10000. Billing completion credits gold and closes the activity's
 * progress dialog. Query and unsubscribe results only close the dialog. The constructor casts the
 * given Context to BaseProjectActivity, so it must be built with that activity. Result strings
 * built by the query, billing and unsubscribe callbacks are only printed to standard output.
 */
package cn.allerix.badminton;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * OnPurchaseListener的实现类
 * 是用来完成所有回调接口。
 * 回调接口会处理：初始化，订购，退订，查询
 */
public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private BaseProjectActivity context;
	// 用Handler来更新UI
    private IAPHandler iapHandler;
    public IAPListener(Context context,IAPHandler iapHandler) {
    	this.context = (BaseProjectActivity) context;
        this.iapHandler = iapHandler;
    }

    /**
     * 计费状态查询的回调接口
     * @param  code  查询结果码
     * @param  arg1  查询返回的数据
     */
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		Message msg = iapHandler.obtainMessage(10002);
		// 根据返回码进行处理
		String result = "订购结果：订购成功";
		// Code 101 counts as success. Each extra is appended only when non-blank; for example,
		// LeftDay "30" adds ",剩余时间30".
		if (code == 101) {
			// 能够获得具体的参数
			String leftDay = (String) arg1.get("LeftDay");
			if (leftDay != null && leftDay.trim().length() != 0) {
				result += ",剩余时间" + leftDay;
			}
			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += ",OrderID \u951b\ufffd" + orderID;
			}
			String tradeID = (String) arg1.get("Paycode");
			if (tradeID != null && tradeID.trim().length() != 0) {
				result += ",Paycode:" + tradeID;
			}
		} else {
			// 根据返回码获得计费点的状态
			result = "订购结果" + Purchase.getReason(code);
		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	/**
	 * 初始化的回调接口
	 * @param  code  初始化结果码
	 */
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message msg = iapHandler.obtainMessage(10000);
		// 获得状态码的具体描述信息
		msg.obj = "初始化结果： " + Purchase.getReason(code);
		// Delivers the text in msg.obj to iapHandler on that handler's thread.
		msg.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		Message msg = iapHandler.obtainMessage(10001);
		// 根据返回码进行处理
		String result = "订购结果：订购成功";
		// A null map leaves only the base success text.
		if (arg1 != null) {
			// 能够获得具体的参数
			String leftDay = (String) arg1.get("LeftDay");
			if (leftDay != null && leftDay.trim().length() != 0) {
				result += ",剩余时间" + leftDay;
			}
			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += ",OrderID" + orderID;
			}
			String tradeID = (String) arg1.get("Paycode");
			if (tradeID != null && tradeID.trim().length() != 0) {
				result += ",Paycode:" + tradeID;
			}
			String tradeID1 = (String) arg1.get("TradeID");
			if (tradeID1 != null && tradeID1.trim().length() != 0) {
				result += ",tradeID:" + tradeID1;
			}
			String tradeID2 = (String) arg1.get("OrderType");
			if (tradeID2 != null && tradeID2.trim().length() != 0) {
				result += ",ORDERTYPE:" + tradeID2;
			}
		}
		
		// Runs for every billing callback, whatever code reports, and before the dialog is
		// dismissed.
		context.AddGold();
		context.dismissProgressDialog();
		System.out.println(result);
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "订购结果" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}

	/**
	 * These four download and apply hooks are required by the listener interface and do nothing.
	 */
	@Override
	public void onBeforeApply() {}

	@Override
	public void onAfterApply() {}

	@Override
	public void onBeforeDownload() {}

	@Override
	public void onAfterDownload() {}
}
