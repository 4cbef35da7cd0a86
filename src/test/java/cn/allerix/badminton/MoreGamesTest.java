/*
 * Opens the more-games browser the way the game does and checks its page flow. A progress dialog
 * shows and the back button stays hidden until the web client reports the page finished. After
 * that the page and back button show, and back finishes the screen. A download started from the
 * page is passed on as a view intent for the same address.
 */
package cn.allerix.badminton;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
	private static final String PAGE = "http://app.sportgames.example/Pingpong/logic/winnerList.php";
	private BrowseActivity browse;
	private WebView web;

	@Before
	public void openMoreGames() {
		BaseProjectActivity game = Robolectric.setupActivity(BaseProjectActivity.class);
		// Constructing StartMoreGame starts the browser activity from the game; its recorded
		// intent builds the screen.
		new StartMoreGame(game);
		browse = Robolectric.buildActivity(BrowseActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		web = browse.findViewById(R.id.webshow);
	}

	@Test
	public void winnerListShowsWhenLoadedAndBackCloses() {
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		View back = browse.findViewById(R.id.Back);
		assertEquals(View.INVISIBLE, back.getVisibility());

		// Robolectric never loads pages, so the finish callback is called directly on the client
		// the screen installed.
		shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);

		assertFalse(progress.isShowing());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(browse.isFinishing());
	}

	@Test
	public void downloadFromPageOpensInBrowser() {
		String apk = "http://app.sportgames.example/download/badminton.apk";
		// Only the address is checked afterwards; the other arguments do not matter to the
		// assertions.
		shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1024);
		Intent view = shadowOf(browse).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(apk, view.getDataString());
	}
}
