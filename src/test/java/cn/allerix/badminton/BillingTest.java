/*
 * Drives the game screen's billing paths under Robolectric. An order puts up a progress dialog
 * that stays until the billing answer, posted to the main looper, runs; after that the engine log
 * holds one gold entry. Start-up toasts the billing init result. The service manifest checker
 * stays silent for the declared values and toasts one warning naming each wrong value.
 */
package cn.allerix.badminton;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mm.purchasesdk.Purchase;
import mm.purchasesdk.sdk.ServiceManifestChecker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * Runs every task queued on the main looper. Billing init and order results arrive only as
	 * posted tasks, so without this call they never fire.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void orderShowsProgressUntilBillingAnswersAndEngineAddsGold() {
		BaseProjectActivity game = Robolectric.setupActivity(BaseProjectActivity.class);
		idle();
		game.order("30000000000001");
		Dialog progress = ShadowDialog.getLatestDialog();
		// Checked before idling: the dialog must be up while the order's answer is still queued.
		assertTrue(progress.isShowing());

		idle();

		assertFalse(progress.isShowing());
		// Exactly one engine entry shows the order reached the engine once; the pattern checks
		// only that a number of gold came with it, not its amount.
		assertEquals(1, Host.engineLog().size());
		assertTrue(Host.engineLog().get(0).matches("gold=\\d+"));
	}

	@Test
	public void gameStartShowsBillingInitResult() {
		Robolectric.setupActivity(BaseProjectActivity.class);
		idle();
		assertEquals("初始化结果： " + Purchase.getReason(Purchase.INIT_OK), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manifestCheckFindsTheDeclaredServiceAndWarnsWhenItIsMisdeclared() {
		Context app = RuntimeEnvironment.getApplication();
		IAPHandler handler = new IAPHandler(app);
		ServiceManifestChecker checker = new ServiceManifestChecker(app, handler);
		// The first check reads the app's own manifest, which must declare priority 301 and
		// exported true for no toast to follow.
		assertArrayEquals(new String[] { "301", "true" }, checker.readServiceInfoFromApk(app));
		checker.run();
		idle();
		assertEquals(0, ShadowToast.shownToastCount());

		// The subclass returns both wrong values at once, so the toast must name the priority
		// error and the exported error in one message.
		new ServiceManifestChecker(app, handler) {
			@Override
			public String[] readServiceInfoFromApk(Context ct) {
				return new String[] { "1000", "false" };
			}
		}.run();
		idle();
		assertEquals("尊敬的用户，您的service中优先级填写错误，请修改为301，您的service中exported填写错误，请修改为true。",
				ShadowToast.getTextOfLatestToast());
	}
}
