/*
 * Exercises the push service against a local HTTP server. On creation the service asks once for a
 * push time in week*hour form and logs both parts. Each notice check posts the package name and
 * time, then shows notification 1; tapping it views the link or, for link 0, opens the launcher. A
 * no-notice reply and a malformed reply both show nothing. The server is made before the service
 * so that the first request finds it.
 */
package cn.allerix.badminton;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {
	private GameServer server;
	private CheckUpdate service;

	@Before
	public void createService() throws IOException, InterruptedException {
		server = new GameServer();
		// The reply 3*20 is logged as week 4 and hour 20, so the week shows up one higher than it
		// was sent.
		server.pushTime = "3*20";
		service = Robolectric.buildService(CheckUpdate.class).create().get();
		// the service's first question: when to push
		for (int i = 0; i < 200 && ShadowLog.getLogsForTag("checkDate").size() < 2; i++) {
			// Waits up to 10 seconds for both log lines, since the request does not finish on the
			// test thread.
			Thread.sleep(50);
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private ShadowNotificationManager notices() {
		return shadowOf(manager());
	}

	private NotificationManager manager() {
		return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void serviceAsksForPushTimeWhenCreated() {
		assertEquals(1, server.pushTimeRequests);
		assertEquals("serviceWeek:4", ShadowLog.getLogsForTag("checkDate").get(0).msg);
		assertEquals("serviceHour:20", ShadowLog.getLogsForTag("checkDate").get(1).msg);
	}

	@Test
	public void noticeWithLinkIsShownAndViewsTheLink() {
		server.notice = "新版本上线啦，快来更新*app.sportgames.example/badminton";
		// checkUpdate is called directly on a new inner thread object, so the request and the
		// notification happen before the next line.
		service.new MyThread().checkUpdate();

		Map<String, String> asked = server.noticeRequests.get(0);
		assertEquals("cn.allerix.badminton", asked.get("packageName"));
		// The time field only needs to be two numbers joined by a colon.
		assertTrue(asked.get("time").matches("\\d+:\\d+"));
		Notification notice = notices().getNotification(1);
		assertEquals("新版本上线啦，快来更新", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://app.sportgames.example/badminton", open.getDataString());
	}

	@Test
	public void noticeWithoutLinkOpensTheGameAndNoNoticeShowsNothing() {
		server.notice = "双倍金币*0";
		service.new MyThread().checkUpdate();
		Notification notice = notices().getNotification(1);
		assertEquals("双倍金币", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(CheckHardware.class.getName(), open.getComponent().getClassName());

		// Clearing first means the count below measures only the no-notice round, where the server
		// replies with its none marker.
		manager().cancelAll();
		server.notice = null;
		service.new MyThread().checkUpdate();
		assertEquals(0, notices().size());
	}

	@Test
	public void malformedRepliesWaitForTheNextRound() throws InterruptedException {
		// The trailing newline is what makes this reply malformed. The test waits for a second
		// request, then 500 ms more to confirm that no third request follows.
		server.pushTime = "3*20\n";
		new Thread(service.new checkDateThread()).start();
		for (int i = 0; i < 200 && server.pushTimeRequests < 2; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(500);
		assertEquals(2, server.pushTimeRequests);

		// A notice with no * separator is malformed and shows nothing.
		server.notice = "新版本上线啦";
		service.new MyThread().checkUpdate(); // returns, so that its loop sleeps
		assertEquals(0, notices().size());
	}
}
