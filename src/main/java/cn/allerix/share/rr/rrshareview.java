/*
 * Lets the user edit a text, preview a local picture when one is given, and publish to Renren
 * through AsyncRenren using the client in XinlangActivity.renren. onCreate reads the text and
 * picture path from the intent extras str_msg and str_pic. On send, an existing picture file is
 * uploaded as a photo with the text as its caption; otherwise the text is posted as a status. The
 * activity finishes right after starting either request, so results arrive as toasts from the
 * listeners or the handler field.
 */
package cn.allerix.share.rr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.allerix.badminton.R;
import cn.allerix.share.xl.XinlangActivity;

import com.renren.api.connect.android.AsyncRenren;
import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.exception.RenrenError;
import com.renren.api.connect.android.photos.PhotoUploadRequestParam;
import com.renren.api.connect.android.photos.PhotoUploadResponseBean;
import com.renren.api.connect.android.status.StatusSetRequestParam;
import com.renren.api.connect.android.status.StatusSetResponseBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class rrshareview extends Activity implements View.OnClickListener {

	private View shareImg = null;
	private View shareimgbut = null;
	private EditText edittext = null;
	private String sendpic = "";
	File file;
	String filePath;

	/**
	 * The Handler is tied to the context's main looper, so the toasts appear on the UI thread
	 * whichever thread calls back.
	 */
	private class StatusSetListener extends
			AbstractRequestListener<StatusSetResponseBean> {

		public StatusSetListener(Context context) {
			this.context = context;
			handler = new Handler(context.getMainLooper());
		}

		@Override
		public void onComplete(StatusSetResponseBean bean) {
			String bStr = bean.toString();
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(StatusSetListener.this.context, "发送成功",
							Toast.LENGTH_SHORT).show();
				}
			});

		}

		@Override
		public void onFault(Throwable fault) {
			String eStr = fault.toString();
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(StatusSetListener.this.context, "发送失败",
							Toast.LENGTH_SHORT).show();
				}
			});

		}

		@Override
		public void onRenrenError(RenrenError renrenError) {
			final int errorCode = renrenError.getErrorCode();
			String eStr = renrenError.getMessage();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Error code -6 is reported as a cancelled send; any other Renren error is
					// reported as a failure.
					if (errorCode == -6) {
						Toast.makeText(StatusSetListener.this.context, "发送被取消",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(StatusSetListener.this.context, "发送失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		private Context context;
		private Handler handler;
	}

	public rrshareview() {
		Log.e("shareview tst", " creare ");

	}

	/**
	 * Returns null when the file cannot be opened; BitmapFactory also returns null for data it
	 * cannot decode.
	 */
	public static Bitmap getLocalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	String getSharePic() {
		return sendpic;
	}

	String getshareText() {

		// Empty until onCreate has found the edit field.
		if (edittext != null)
			return edittext.getText().toString();
		return "";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.closeshare) {
			finish();
		} else if (id == R.id.sendshare) {
			// The caption is set on the shared photoParam before the file check, so it only takes
			// effect on the photo path; the status path builds its own param from the same text.
			file = new File(getSharePic());
			Log.e("share pic ", file.getPath());
			photoParam.setCaption(getshareText());
			if (file.exists()) {
				photoParam.setFile(file);
				AsyncRenren asyncRenren = new AsyncRenren(
						XinlangActivity.renren);
				asyncRenren
						.publishPhoto(
								photoParam,
								new AbstractRequestListener<PhotoUploadResponseBean>() {

									@Override
									public void onFault(Throwable fault) {
										if (fault != null)
											handler.sendEmptyMessage(DATA_FAULT);
									}

									@Override
									public void onRenrenError(
											RenrenError renrenError) {
									}

									@Override
									public void onComplete(
											PhotoUploadResponseBean bean) {
										if (bean != null)
											handler.sendEmptyMessage(DATA_COMPLETE);
									}
								});

			} else {
				StatusSetRequestParam param = new StatusSetRequestParam(
						getshareText());
				StatusSetListener listener = new StatusSetListener(this);
				try {
					AsyncRenren asyncRenren = new AsyncRenren(
							XinlangActivity.renren);
					asyncRenren.publishStatus(param, listener, true);
				} catch (Throwable e) {
					String eStr = e.getMessage();
				}
			}

			// Runs as soon as the async call has started, not when it completes.
			finish();
		} else if (id == R.id.closeimg) {
			// Hides only the preview and its close button; sendpic is left unchanged.
			if (shareImg != null)
				shareImg.setVisibility(View.GONE);
			if (shareimgbut != null)
				shareimgbut.setVisibility(View.GONE);
		}
	}

	PhotoUploadRequestParam photoParam = new PhotoUploadRequestParam();
	/**
	 * Created with no looper while the activity is constructed, so it handles messages on the UI
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only DATA_COMPLETE is acted on, with a toast and finish; DATA_FAULT falls through to
			// default.
			switch (msg.what) {
			case DATA_COMPLETE:
				Toast.makeText(rrshareview.this, "分享成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		}
	};
	private static final int DATA_COMPLETE = 65535;
	private static final int DATA_ERROR = 65534;
	private static final int DATA_FAULT = 65533;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shareview);
		// The intent must carry extras, since getExtras returns null otherwise and the next line
		// fails.
		Bundle bundle = getIntent().getExtras();
		String msg = bundle.getString("str_msg");
		sendpic = bundle.getString("str_pic");
		shareImg = findViewById(R.id.shareimage);
		shareimgbut = findViewById(R.id.closeimg);
		shareimgbut.setOnClickListener(this);
		findViewById(R.id.closeshare).setOnClickListener(this);
		findViewById(R.id.sendshare).setOnClickListener(this);
		if (("" == sendpic)) {
			shareImg.setVisibility(View.GONE);
			shareimgbut.setVisibility(View.GONE);
		} else {
			shareImg.setVisibility(View.VISIBLE);
			shareimgbut.setVisibility(View.VISIBLE);
			File tmpfile = new File(sendpic);
			// The preview is shown only when the path names an existing file; otherwise both the
			// image and its close button are hidden.
			if (tmpfile.exists()) {
				((ImageView) shareImg).setImageBitmap(getLocalBitmap(sendpic));
			} else {
				shareImg.setVisibility(View.GONE);
				shareimgbut.setVisibility(View.GONE);
			}
		}
		edittext = (EditText) findViewById(R.id.share_edit);
		edittext.setText(msg);
		Log.e("shareview tst", " creare111 " + msg + sendpic);
	}
}
