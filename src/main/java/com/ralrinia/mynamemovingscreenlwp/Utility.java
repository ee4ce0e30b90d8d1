/*
 * Static helpers for decoding and scaling bitmaps and for setting asset fonts on TextViews.
 */
package com.ralrinia.mynamemovingscreenlwp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.File;

public class Utility {

	public static Bitmap getAppsBg(int drawableId, Context context) {
		return BitmapFactory.decodeResource(context.getResources(), drawableId);
	}

	/**
	 * Takes height before width, while createScaledBitmap takes width first, so the arguments are
	 * swapped here.
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	public static Bitmap decodeFile(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight; setSampleSize clears the flag so
		// the second decode returns pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		setSampleSize(options, width, height);
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** After a bounds decode, sets the largest power-of-two sample size that keeps at least width by height. */
	public static void setSampleSize(BitmapFactory.Options options, int width, int height) {
		options.inJustDecodeBounds = false;
		// A 2000×1000 image asked for at 500×500 gives min(4, 2) = 2, so about 1000×500 decodes;
		// an image smaller than asked gives 0, which the decoder treats as 1.
		options.inSampleSize = Math.min(options.outWidth / width, options.outHeight / height);
	}

	public static void setHeaderFont(Activity activity, int viewId) {
		setFont(activity, viewId, "fonts/1.ttf");
	}

	public static void setFont(Activity activity, int viewId) {
		setFont(activity, viewId, "fonts/10.ttf");
	}

	private static void setFont(Activity activity, int viewId, String fontPath) {
		((TextView) activity.findViewById(viewId)).setTypeface(Typeface.createFromAsset(
				activity.getAssets(), fontPath));
	}
}
