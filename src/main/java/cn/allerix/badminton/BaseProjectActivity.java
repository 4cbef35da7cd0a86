/*
 * Runs the native engine activity and handles in-app purchases. onCreate creates one IAPHandler
 * that both the purchase listener and the manifest checker report to. order shows a progress
 * dialog, then submits the order, and dismissProgressDialog closes that dialog.
 */
package cn.allerix.badminton;

import android.app.ProgressDialog;
import android.os.Bundle;

import mm.purchasesdk.Purchase;
import mm.purchasesdk.sdk.ServiceManifestChecker;
import pa.chidori.graphics.GLES2Activity;

/**
 * 游戏界面：引擎在此运行，并负责计费
 */
public class BaseProjectActivity extends GLES2Activity {
	static {
		// The library loads with the class, so the native AddGold is bound before any instance
		// exists.
		System.loadLibrary("chidori");
	}

	private IAPHandler		iapHandler;
	private IAPListener		mListener;
	private Purchase		purchase;
	private ProgressDialog	mProgressDialog	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化计费
		iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		purchase = Purchase.getInstance();
		purchase.init(this, mListener);
		new ServiceManifestChecker(this, iapHandler).start();
	}

	/**
	 * 引擎调用此方法购买金币
	 * @param paycode 计费点
	 */
	public void order(String paycode) {
		// The dialog is kept in a field so dismissProgressDialog can close it later. A second call
		// replaces the reference.
		mProgressDialog = ProgressDialog.show(this, "请稍候", "正在提交订单...", true);
		purchase.order(this, paycode, mListener);
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public native void AddGold();
}
