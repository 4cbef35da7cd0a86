/*
 * Drives the feedback screen, opened the way the game opens it, against a local HTTP server.
 * Filling the three fields and clicking send has one of three results: the entry is posted and a
 * success toast shows, a format toast shows and nothing is sent, or a network-error toast shows
 * when the server fails or is gone. The answer comes back asynchronously, so each check polls for
 * a new toast while idling the main looper. A new server is made before each test and stopped
 * after it, because it binds a fixed port.
 */
package cn.allerix.badminton;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private GameServer server;
	private ActivityController<UploadMessageActivity> screen;
	private UploadMessageActivity feedback;

	@Before
	public void openFeedback() throws IOException {
		server = new GameServer();
		BaseProjectActivity game = Robolectric.setupActivity(BaseProjectActivity.class);
		// Constructing StartFeedBack starts the feedback activity from the game; the recorded
		// intent is then replayed to build that screen.
		new StartFeedBack(game);
		screen = Robolectric.buildActivity(UploadMessageActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		feedback = screen.get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private String send(String name, String domain, String message) throws InterruptedException {
		return toastAfter(click(name, domain, message));
	}

	/**
	 * Returns the toast count from before the click, so a caller waits for the next toast instead
	 * of taking an earlier one as the answer.
	 */
	private int click(String name, String domain, String message) {
		((EditText) feedback.findViewById(R.id.editText1)).setText(name);
		((EditText) feedback.findViewById(R.id.editText2)).setText(domain);
		((EditText) feedback.findViewById(R.id.editText3)).setText(message);
		int toasts = ShadowToast.shownToastCount();
		feedback.findViewById(R.id.button1).performClick();
		return toasts;
	}

	private String toastAfter(int toasts) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper so posted
		// results run. On timeout it returns whatever toast came last, and the caller's assertion
		// then fails.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void feedbackReachesServer() throws InterruptedException {
		assertEquals("发送成功！", send("player_1", "mail.example", "很好玩 加油"));
		Map<String, String> got = server.feedbacks.get(0);
		// The imei is 15 digits starting with 35, the address joins name and domain with @, and
		// the message arrives with its space removed.
		assertTrue(got.get("imei").matches("35\\d{13}"));
		assertEquals("player_1@mail.example", got.get("e_mail"));
		assertEquals("很好玩加油", got.get("message"));
		assertEquals("Badminton", got.get("game"));
	}

	@Test
	public void emptyOrMalformedEmailSendsNothing() throws InterruptedException {
		assertEquals("邮件格式不正确，请再次输入...", send("player_1", "", "hi"));
		assertEquals("邮件格式不正确，请再次输入...", send("player_1", "mail", "hi"));
		// An empty domain, a dotless domain and a non-ASCII name are each rejected before any
		// request, so the server's list stays empty.
		assertEquals("邮件格式不正确，请再次输入...", send("玩家", "mail.example", "hi"));
		assertTrue(server.feedbacks.isEmpty());
	}

	@Test
	public void serverErrorOrDownReportsNetworkError() throws InterruptedException {
		server.status = 500;
		assertEquals("网络异常，请重试！", send("player_1", "mail.example", "hi"));
		// Stopping the server makes the second send hit a closed port; a 500 status and a closed
		// port give the same toast.
		server.stop();
		assertEquals("网络异常，请重试！", send("player_1", "mail.example", "hi"));
	}

	@Test
	public void leavingWhileSendingClosesTheProgressDialog() throws InterruptedException {
		int toasts = click("player_1", "mail.example", "hi");
		Dialog sending = ShadowDialog.getLatestDialog();
		// Tearing the screen down while the request is still out must close the dialog, yet the
		// request still completes and its toast shows afterwards.
		screen.pause().stop().destroy();
		assertFalse(sending.isShowing());
		assertEquals("发送成功！", toastAfter(toasts));
	}
}
