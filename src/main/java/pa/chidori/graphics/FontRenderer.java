/*
 * Rasterises a possibly multi-line string into a white, antialiased ARGB pixel array that the
 * caller can use as a text image. The shared instance picks the typeface from an asset font when
 * assetPath is non-empty, and otherwise from a family code. It sizes the bitmap to fit the widest
 * line and all line heights, draws each line, and copies out the pixels. Asset fonts need
 * setContext to be called first.
 */
package pa.chidori.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class FontRenderer
{
	private static FontRenderer instance = null;

	public static FontRenderer getInstance()
	{
		if (instance == null)
			instance = new FontRenderer();

		return instance;
	}

	/**
	 * Family_Default and any unknown code leave the Paint's default typeface.
	 */
	private final int Family_Default = 0;
	private final int Family_Serif = 1;
	private final int Family_SansSerif = 2;
	private final int Family_Monospace = 3;

	public class FontImage
	{
		public int[] data;
		public int width;
		public int height;
	};

	public FontImage create(String str, int size, int family, String assetPath)
	{
		FontImage ret = new FontImage();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(Color.WHITE);

		paint.setTextSize(size);

		// A null assetPath throws here, and an asset font with no context set fails on the null
		// context.
		if (!assetPath.equals(""))
		{
			paint.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPath));
		}
		else
		{
			switch (family)
			{
			case Family_Serif:
				paint.setTypeface(Typeface.SERIF);
				break;
			case Family_SansSerif:
				paint.setTypeface(Typeface.SANS_SERIF);
				break;
			case Family_Monospace:
				paint.setTypeface(Typeface.MONOSPACE);
				break;
			}
		}
		
		Paint.FontMetrics metrics = paint.getFontMetrics();

		float wSize = 0;
		float hSize = 0;

		float hPitch = Math.abs(metrics.ascent) + Math.abs(metrics.descent);

		// split drops trailing empty lines, while an empty string still gives one line.
		String[] lines = str.split("\n");

		for (int i = 0; i < lines.length; i++)
		{
			float width = paint.measureText(lines[i]);
			if (width > wSize)
				wSize = width;
			hSize += hPitch;
		}

		// Both sizes are clamped to at least 1 because createBitmap rejects a zero size.
		ret.width = Math.max(1, (int)Math.ceil(wSize));
		ret.height = Math.max(1, (int)Math.ceil(hSize));

		Bitmap img = Bitmap.createBitmap(ret.width, ret.height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(img);

		for (int i = 0; i < lines.length; i++)
		{
			// Baselines step by hPitch; with ascent -20 and descent 5 the pitch is 25, so three
			// lines sit at 18, 43 and 68 in a 75-pixel-high image.
			float hPos = Math.abs(metrics.ascent) - 2 + i * hPitch;
			canvas.drawText(lines[i], 0, hPos, paint);
		}

		ret.data = new int[ret.width * ret.height];
		
		// The row stride equals the width, so pixel (x, y) is at data[y * width + x].
		img.getPixels(ret.data, 0, ret.width, 0, 0, ret.width, ret.height);
		
		return ret;
	}

	public void release(FontImage image)
	{
		// Leaves an empty array instead of null so that later reads of data do not fail.
		image.data = new int[0];
		image.width = 0;
		image.height = 0;
	}
	
	private Context context = null;	
	
	public void setContext(Context context)
	{
		this.context = context;
	}
}
