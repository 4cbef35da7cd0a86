/*
 * A background service that polls a server for a weekly push slot and, when the device clock
 * reaches that slot, posts the package name and time to a second endpoint and may post a
 * notification. onCreate starts two endless threads. checkDateThread fetches a "week*hour" pair
 * about every 28 minutes into the static serviceWeek and serviceHour. MyThread wakes each minute
 * and calls checkUpdate only when the day of week and hour match and the minute is 0. Until a
 * fetch succeeds, serviceWeek stays 0, which never equals Calendar.DAY_OF_WEEK (1 to 7), so no
 * push request is sent.
 */
package cn.allerix.badminton;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class CheckUpdate extends Service {

	private String packageName;
	private String uriString;
	private HttpClient httpClient;
	/**
	 * Hour of day, 0 to 23, as parsed from the server.
	 */
	private static int serviceHour;
	/**
	 * The server's week value plus one, so that it lines up with Calendar.DAY_OF_WEEK.
	 */
	private static int serviceWeek;
	private static String lastResult = null;
	private Intent notificationIntent;

	/**
	 * Returns no binder, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onCreate() {
		super.onCreate();

		new Thread(new checkDateThread()).start();
		new Thread(new MyThread()).start();
	}

	public class checkDateThread implements Runnable {

		/**
		 * Sends an empty POST with 5000 ms connect and read timeouts; a non-200 reply leaves the
		 * previous schedule unchanged.
		 */
		public void checkDate() {
			HttpPost request = new HttpPost(
					"http://os.sportgames.example/android_push/set_push_time.php");
			try {
				httpClient = new DefaultHttpClient();
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.SO_TIMEOUT, 5000);
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				HttpResponse response = httpClient.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					String resultString = EntityUtils.toString(response
							.getEntity());
					// 返回格式：星期*小时
					String[] resultStrings = resultString.split("[\\*]");
					// Example: a reply of "3*20" sets serviceWeek 4 (Calendar.WEDNESDAY) and
					// serviceHour 20, so the push check runs Wednesdays at 20:00.
					serviceWeek = Integer.parseInt(resultStrings[0]) + 1;
					serviceHour = Integer.parseInt(resultStrings[1]);
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RuntimeException e) { // 返回格式不对，等下一轮
				e.printStackTrace();
			} finally {
				// Releases this client's connections after every attempt, including failed ones.
				httpClient.getConnectionManager().shutdown();
			}
		}

		@Override
		public void run() {
			// Never exits; an interrupted sleep is only printed, and the loop goes on. 1668000 ms
			// is 27.8 minutes.
			while (true) {
				try {
					checkDate();
					Log.e("checkDate", "serviceWeek:" +
							Integer.toString(serviceWeek));
					Log.e("checkDate", "serviceHour:" +
							Integer.toString(serviceHour));
					// 大约28分钟请求一次推送时间
					Thread.sleep(1668000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class MyThread implements Runnable {

		public void checkUpdate() {
			HttpPost request = new HttpPost(
					"http://os.sportgames.example/android_push/receive.php");
			// The package name is taken from BaseProjectActivity's package and not from the
			// context.
			packageName = BaseProjectActivity.class.getPackage().getName();
			Calendar c = Calendar.getInstance();
			int Hour = c.get(Calendar.HOUR_OF_DAY);
			int Minute = c.get(Calendar.MINUTE);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("packageName", packageName));
			// Time is sent without zero padding, so 20:00 goes out as "20:0".
			params.add(new BasicNameValuePair("time", Integer.toString(Hour)
					+ ":" + Integer.toString(Minute)));
			try {
				request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				httpClient = new DefaultHttpClient();
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.SO_TIMEOUT, 5000);
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				HttpResponse response = httpClient.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					String resultString = EntityUtils.toString(response
							.getEntity());
					// The first part is the notification text; the second is either "0" or a host
					// and path to open.
					String[] resultStrings = resultString.split("[\\*]");
					Log.e("checkUpdate", "resultStrings[0]:" + resultStrings[0]);
					Log.e("checkUpdate", "resultStrings[1]:" + resultStrings[1]);

					// A notification is posted only when the text does not contain "paddr"
					// starting at index 2; for example, "xxpaddr" suppresses it.
					if (!resultStrings[0].startsWith("paddr", 2)) {

						NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						Notification notification = new Notification(
								R.drawable.icon, "\u93b4\u6220\u6b91\u95ab\u6c31\u7161\u93cd?\u93cd\u56ec\ue57d", System.currentTimeMillis());
						Intent intent;
						Context context = getApplicationContext();
						String title = "\u95ab\u6c31\u7161";
						String text = resultStrings[0];
						if (!resultStrings[1].equals("0")) {
							String uri = "http://" + resultStrings[1];
							intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(uri));
						} else {
							intent = new Intent(CheckUpdate.this, CheckHardware.class);
						}
						// Request code 0 with FLAG_UPDATE_CURRENT and notification id 1 make each
						// push replace the previous one instead of stacking.
						PendingIntent contentIntent = PendingIntent
								.getActivity(CheckUpdate.this, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						notification.setLatestEventInfo(context, title, text,
								contentIntent);
						notification.flags |= Notification.FLAG_AUTO_CANCEL;// 消除通知
						notificationManager.notify(1, notification);
					}
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RuntimeException e) { // 返回格式不对，等下一轮
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}

		@Override
		public void run() {
			while (true) {
				try {
					Calendar c = Calendar.getInstance();
					int Week = c.get(Calendar.DAY_OF_WEEK);
					int Hour = c.get(Calendar.HOUR_OF_DAY);
					int Minute = c.get(Calendar.MINUTE);

					Log.e("aaaaaaaaaaaa", "Week:" + Integer.toString(Week));
					Log.e("aaaaaaaaaaaa", "hour:" + Integer.toString(Hour));
					Log.e("aaaaaaaaaaaa", "minute:" + Integer.toString(Minute));
					// Each pass takes slightly over 60 s, so minute 0 is matched at most once per
					// slot, and a late wake-up can step past it.
					if (Week == serviceWeek && Hour == serviceHour
							&& Minute == 0) {
						checkUpdate();
					}
					Thread.sleep(60000);// 1分钟运行一次
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
