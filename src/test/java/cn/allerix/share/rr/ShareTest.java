/*
 * Drives the share screen, opened with a message and a picture path as extras. A readable picture
 * is shown, and the edited text is published as its caption together with the file. A missing
 * picture hides the image and its close button, and the text goes out as a status. Publishing
 * answers at once; the toast and finish follow once the main looper idles. Results are read back
 * from the client held by XinlangActivity.renren.
 */
package cn.allerix.share.rr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.allerix.badminton.R;
import cn.allerix.share.xl.XinlangActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The screen reads str_msg and str_pic from its intent; setup takes it through resume, so its
	 * views are filled before any check.
	 */
	private static rrshareview open(String msg, String pic) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, rrshareview.class).putExtra("str_msg", msg).putExtra("str_pic", pic);
		return Robolectric.buildActivity(rrshareview.class, intent).setup().get();
	}

	/**
	 * Writes a real 8x8 PNG into the cache directory so the screen can decode it; a path to
	 * nothing would take the missing-picture route instead.
	 */
	private static File picture() throws IOException {
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "score.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return pic;
	}

	/**
	 * The published list grows across tests, so only its last entry belongs to the current one.
	 */
	private static String lastPublished() {
		List<String> published = XinlangActivity.renren.published;
		return published.get(published.size() - 1);
	}

	@Test
	public void pictureIsSharedAsPhotoWithEditedText() throws IOException {
		File pic = picture();
		rrshareview share = open("我在羽毛球里得了21分", pic.getPath());
		ImageView image = share.findViewById(R.id.shareimage);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(image.getDrawable());
		EditText text = share.findViewById(R.id.share_edit);
		assertEquals("我在羽毛球里得了21分", text.getText().toString());

		text.setText("一起来打羽毛球");
		share.findViewById(R.id.sendshare).performClick();
		// The toast and finish are posted, so they only happen once the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("一起来打羽毛球", lastPublished());
		// The photo sent is the file at the path given in the intent.
		assertEquals(pic, XinlangActivity.renren.photo);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void missingPictureIsHiddenAndTextIsSharedAsStatus() {
		rrshareview share = open("我在羽毛球里得了21分", "/no/such/picture.png");
		// An unreadable path hides both the image and its close button, so no picture can be
		// attached.
		assertEquals(View.GONE, share.findViewById(R.id.shareimage).getVisibility());
		assertEquals(View.GONE, share.findViewById(R.id.closeimg).getVisibility());

		share.findViewById(R.id.sendshare).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("我在羽毛球里得了21分", lastPublished());
		// A status publish toasts a different success text from a photo publish, which tells the
		// two routes apart.
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closeImageHidesPictureAndCloseShareFinishes() throws IOException {
		rrshareview share = open("hi", picture().getPath());
		// Closing the image alone leaves the screen open; only the close-share button finishes it.
		share.findViewById(R.id.closeimg).performClick();
		assertEquals(View.GONE, share.findViewById(R.id.shareimage).getVisibility());
		assertEquals(View.GONE, share.findViewById(R.id.closeimg).getVisibility());
		share.findViewById(R.id.closeshare).performClick();
		assertTrue(share.isFinishing());
	}
}
