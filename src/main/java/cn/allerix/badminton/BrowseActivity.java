/*
 * Shows a fixed remote page in a WebView and keeps a modal progress dialog up until the page has
 * loaded, then reveals the page and the back button. onCreate wires everything up: the
 * WebViewClient and the WebChromeClient each run the same reveal steps when loading ends, a
 * download listener passes files to other apps, and the back button finishes the activity. Every
 * way out (system back, the back button, or onPause) dismisses the dialog and finishes the
 * activity, so this screen never resumes.
 */
package cn.allerix.badminton;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ScrollView;

public class BrowseActivity extends Activity {

	private ScrollView ScView;
	private ProgressDialog myDialog = null;
	private NetworkInfo info = null;
	private WebView mWebView;
	private ImageButton btnBack;
	private boolean isnetwork;
	Context context = null;

	/**
	 * Dismisses the dialog without checking it, which relies on onCreate having created it.
	 */
	@Override
	public void onBackPressed() {
		myDialog.dismiss();
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 标题栏显示加载进度
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		// Turns on the title-bar progress indicator; this works only because the feature was
		// requested above, before setContentView, as Android requires.
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moergame);
		context = this;

		mWebView = (WebView) findViewById(R.id.webshow);

		btnBack = (ImageButton) findViewById(R.id.Back);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.requestFocus();

		mWebView.loadUrl("http://app.sportgames.example/Pingpong/logic/winnerList.php");
		// The dialog is indeterminate and stays until a load callback below or a leaving path
		// dismisses it.
		myDialog = ProgressDialog.show(BrowseActivity.this, "请稍等片刻哦",
				"正在加数据...", true);
		mWebView.setWebViewClient(new WebViewClient() {

			// Runs the same reveal steps as onProgressChanged at 100, so whichever callback
			// arrives first ends the wait.
			public void onPageFinished(WebView view, String url) {
				myDialog.dismiss();
				mWebView.setVisibility(View.VISIBLE);
				btnBack.setVisibility(View.VISIBLE);
			}

			// Loads each navigated URL in this same WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return false;
			}

		});
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		mWebView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {

				// Progress runs from 0 to 100; only a finished load reveals the content.
				if (progress == 100) {
					myDialog.dismiss();
					mWebView.setVisibility(View.VISIBLE);
					btnBack.setVisibility(View.VISIBLE);
				}
			};

		});
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog may already be gone after the page loaded, so it is dismissed only
				// while showing.
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
				BrowseActivity.this.finish();
			}
		});
	}

	/**
	 * Finishing here means that switching away, including to a viewer opened by the download
	 * listener, closes this screen instead of pausing it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
		BrowseActivity.this.finish();
	}

	/**
	 * Hands each download URL to the system as an ACTION_VIEW intent; user agent, disposition,
	 * MIME type and length are ignored.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
	}
}
