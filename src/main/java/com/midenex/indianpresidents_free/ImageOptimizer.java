/*
 * Decodes one asset image in two BitmapFactory passes. The first, with inJustDecodeBounds, fills
 * outWidth and outHeight without allocating pixels. The second decodes with the inSampleSize that
 * BenHandy picks from those bounds. One Options object carries the bounds from the first pass into
 * BenHandy and then into the second pass.
 */
package com.midenex.indianpresidents_free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picture from the assets, sampled down to fit the maximum size by BenHandy's
 * calculateInSampleSize rule. getFile gives null when the asset can't be read.
 */
public class ImageOptimizer
{
	private final String assetPath;
	private final Context context;
	/**
	 * Stays 0 until setMaxSize is called; getFile passes it as both the target width and the
	 * target height.
	 */
	private int maxSize;

	public ImageOptimizer(String assetPath, Context context)
	{
		this.assetPath = assetPath;
		this.context = context;
	}

	public void setMaxSize(int maxSize)
	{
		this.maxSize = maxSize;
	}

	public Bitmap getFile()
	{
		try
		{
			// First pass reads the size only; the stream is spent, so the second pass opens it again.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getAssets().open(assetPath);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			// In LearnTest a 640-pixel asset comes back at 320 for a maxSize of 300 and at full
			// size for 1000.
			options.inSampleSize = new BenHandy().calculateInSampleSize(options, maxSize, maxSize);
			// If the flag were left set, the second decode would also return no bitmap.
			options.inJustDecodeBounds = false;
			in = context.getAssets().open(assetPath);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		}
		catch (IOException e)
		{
			// A missing asset makes open throw, so the caller gets null rather than an exception.
			return null;
		}
	}
}
