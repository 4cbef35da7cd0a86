/*
 * Exercises three engine I/O services, each fetched through getInstance after the game screen is
 * set up. The font renderer draws text into a width-by-height pixel array and empties it on
 * release. The asset helper opens, reads, seeks and closes files packaged with the app. The local
 * file service round-trips bytes in two directories and deletes them.
 */
package cn.allerix.badminton;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pa.chidori.graphics.FontRenderer;
import pa.chidori.io.APKFileHelper;
import pa.chidori.io.LocalFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The engine's Java services, once the game screen has given them its context. */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
	@Before
	public void openGameScreen() {
		Robolectric.setupActivity(BaseProjectActivity.class);
	}

	@Test
	public void fontRendererDrawsEachLineAndReleases() {
		FontRenderer fonts = FontRenderer.getInstance();
		FontRenderer.FontImage one = fonts.create("羽毛球", 24, 0, "");
		// The newline splits the second text into two lines, so its image must come out taller
		// than the single line.
		FontRenderer.FontImage two = fonts.create("羽毛球\nBadminton", 24, 2, "");
		assertTrue(two.height > one.height);
		// Data holds one int per pixel, so its length equals width times height; for example, a
		// 100x30 image holds 3000 entries.
		assertEquals(two.width * two.height, two.data.length);
		assertTrue(Arrays.stream(two.data).anyMatch(pixel -> pixel != 0));
		// Empty text must still give an image whose array matches its size, so callers can rely on
		// width and height alone.
		FontRenderer.FontImage empty = fonts.create("", 24, 0, "");
		assertEquals(empty.width * empty.height, empty.data.length);

		// After release both the pixel array and the area are zero.
		fonts.release(two);
		assertEquals(0, two.data.length);
		assertEquals(0, two.width * two.height);
	}

	@Test
	public void apkFileHelperReadsSeeksAndClosesAnAsset() {
		APKFileHelper apk = APKFileHelper.getInstance();
		assertEquals("cn.allerix.badminton", apk.getPackageName());
		APKFileHelper.APKFile file = apk.open("hello.txt");
		// hello.txt holds 16 bytes. The first read takes bytes 0 to 8, the seek moves to 10, and
		// the second read takes 10 to 14, which leaves the position at 15.
		assertEquals(16, file.length);
		apk.read(file, 9);
		assertEquals("Badminton", new String(file.data, 0, 9));
		// seek returns the new position, here 10, which skips the one byte after the first word.
		assertEquals(10, apk.seek(file, 10));
		apk.read(file, 5);
		assertEquals("asset", new String(file.data, 0, 5));
		assertEquals(15, file.position);
		apk.close(file);
		assertNull(file.is);

		// A missing asset gives null from open rather than an exception.
		assertNull(apk.open("missing.txt"));

		// a stream may hand over fewer bytes than asked for, as a compressed asset does
		APKFileHelper.APKFile part = apk.open("hello.txt");
		// Splitting the nine bytes across two streams makes one underlying read return only 3, so
		// read must keep reading until it has all it asked for and still advance the position by
		// 9.
		part.is = new SequenceInputStream(new ByteArrayInputStream("Bad".getBytes()),
				new ByteArrayInputStream("minton".getBytes()));
		apk.read(part, 9);
		assertEquals("Badminton", new String(part.data, 0, 9));
		assertEquals(9, part.position);
	}

	@Test
	public void localFileWritesReadsAndDeletesInFilesAndCacheDirs() {
		LocalFile files = LocalFile.getInstance();
		byte[] save = "level=3".getBytes();
		// Directories 0 and 1 are both covered. write reports 1 on success, and read gives null
		// once the file has been deleted.
		for (int dir = 0; dir <= 1; dir++) {
			assertEquals(1, files.write(dir, "save.dat", save));
			assertArrayEquals(save, files.read(dir, "save.dat").data_);
			assertTrue(files.delete(dir, "save.dat"));
			assertNull(files.read(dir, "save.dat"));
		}
	}
}
