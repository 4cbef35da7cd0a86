/*
 * Sends user feedback to a web endpoint as one HTTP GET. The form has an address split into a
 * local part and a domain, plus a message. The send button checks the two address parts on the UI
 * thread, shows a progress dialog and starts a worker thread running uploadRunnable. That runnable
 * makes the request, stores a result text in the shared message field and posts to messageHandler,
 * which closes the dialog and shows the text as a toast.
 */
package cn.allerix.badminton;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class UploadMessageActivity extends Activity {
	private EditText	edtAddress;
	private EditText	edtInfo;
	private EditText	edtSecond;
	private Button		btnSend;
	private Button		btnBack;
	private String		message;
	private String		Address;
	private String		Address2;
	private String		Info;
	private String		android_id;

	/**
	 * Runs on the worker thread and blocks until a response arrives or a 5000 ms timeout fires;
	 * any status other than 200 becomes an IOException, so the caller reports it like a network
	 * failure.
	 */
	public void getResultForHttpGet() throws ClientProtocolException,
			IOException {

		// 用户输入经过URL编码后再拼入查询串
		Address = URLEncoder.encode(edtAddress.getText().toString().trim().replaceAll(" ", ""), "UTF-8");
		Info = URLEncoder.encode(edtInfo.getText().toString().trim().replaceAll(" ", ""), "UTF-8");

		Address2 = URLEncoder.encode(edtSecond.getText().toString().trim().replaceAll(" ", ""), "UTF-8");

		HttpGet getMethod = new HttpGet("http://feedback.example/game_Feedback/logic/subFeedback.php" + "?imei="
				+ android_id + "&e_mail=" + Address + "@" + Address2
				+ "&message=" + Info + "&game=Badminton");
		System.out.println("888888888"
				+ ("http://feedback.example/game_Feedback/logic/subFeedback.php" + "?imei=" + android_id
						+ "&e_mail=" + Address + "@" + Address2 + "&message="
						+ Info + "&game=Badminton"));

		// 创建一个HttpClient对象
		HttpClient httpClient = new DefaultHttpClient();

		// 连接超时

		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
				5000);

		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 5000);

		HttpResponse sendPostResponse = httpClient.execute(getMethod);
		int result = sendPostResponse.getStatusLine().getStatusCode();
		if (result != 200) throw new IOException("HTTP " + result);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Written by the send button's click handler on the UI thread and read by uploadRunnable on
	 * the worker thread; isEmailValid2 is only set in onCreate.
	 */
	private Boolean	isEmailValid;
	private Boolean	isEmailValid2;
	private Handler	messageHandler;

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is dismissed before finishing so it does not outlive the window; the activity
		// closes whenever it leaves the foreground.
		if (myDialog != null) myDialog.dismiss();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		isEmailValid = true;
		isEmailValid2 = true;
		// 创建一个Handler
		messageHandler = new Handler() {
			// Built in onCreate with no looper argument, so it is bound to the UI thread and runs
			// there; it shows message, which the worker sets just before sending.
			@Override
			public void handleMessage(Message msg) {
				// 调用ProgressDialog对象的dismiss()方法关闭对话框
				myDialog.dismiss();
				// 使用默认样式创建Toast提示信息
				Toast toast = Toast.makeText(UploadMessageActivity.this,
						message, Toast.LENGTH_SHORT);
				// 显示Toast提示信息
				toast.show();
			}
		};
		setContentView(R.layout.subfeedback);

		StringBuilder sb = new StringBuilder();

		// "35" followed by 13 digits, each the length of one Build string modulo 10; a BOARD of
		// "msm8960" (7 characters) adds the digit 7, so the result is always 15 characters.
		sb.append("35").append(Build.BOARD.length() % 10)
				.append(Build.BRAND.length() % 10).append(Build.CPU_ABI.length() % 10)
				.append(Build.DEVICE.length() % 10).append(Build.DISPLAY.length() % 10)
				.append(Build.HOST.length() % 10).append(Build.ID.length() % 10)
				.append(Build.MANUFACTURER.length() % 10).append(Build.MODEL.length() % 10)
				.append(Build.PRODUCT.length() % 10).append(Build.TAGS.length() % 10)
				.append(Build.TYPE.length() % 10).append(Build.USER.length() % 10);
		android_id = sb.toString();

		edtAddress = (EditText) findViewById(R.id.editText1);

		edtSecond = (EditText) findViewById(R.id.editText2);

		edtInfo = (EditText) findViewById(R.id.editText3);
		btnSend = (Button) findViewById(R.id.button1);
		btnBack = (Button) findViewById(R.id.button2);
		btnSend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// An empty field marks the address invalid; otherwise the local part must be
				// letters, digits, _ or -, and the domain must be letters or digits, dots, then
				// letters or digits, so "qq.com" passes and "a.b.c" fails. The dialog and thread
				// start even when invalid.
				if ((edtAddress.getText().length() == 0)
						| (edtSecond.getText().length() == 0)) {
					isEmailValid = false;
				} else {
					if (!edtAddress.getText().toString()
							.matches("[a-zA-Z0-9_-]+")) {
						isEmailValid = false;
					} else {
						isEmailValid = true;
					}
					if (!edtSecond.getText().toString()
							.matches("[a-zA-Z0-9]+[.]+[a-zA-Z0-9]+")) {
						isEmailValid = false;
					}

				}
				// 显示进度条
				myDialog = ProgressDialog.show(UploadMessageActivity.this,
						"正在发送", "发送中，请稍等...", true);
				// 开启一个线程
				new Thread(uploadRunnable).start();
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		edtSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edtSecond.setSelection(0);
				}
			}
		});

		edtSecond.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent evt) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						edtSecond.clearFocus();
						break;
				}
				return false;
			}
		});
	}

	/**
	 * The request runs only when isEmailValid is true, and a message is posted in every branch so
	 * the handler always runs.
	 */
	private Runnable	uploadRunnable	= new Runnable() {
											@Override
											public void run() {
												if (isEmailValid) {
													try {
														getResultForHttpGet();
														message = "发送成功！";
													} catch (ClientProtocolException e) {
														message = "网络异常，请重试！";
														e.printStackTrace();
													} catch (IOException e) {
														message = "网络异常，请重试！";
														e.printStackTrace();
													}
												} else {
													message = "邮件格式不正确，请再次输入...";
												}
												// 发送消息通知Handler更新界面
												messageHandler
														.sendMessage(messageHandler
																.obtainMessage());
											}
										};
	// 定义进度条对话框
	private ProgressDialog	myDialog	= null;
}
