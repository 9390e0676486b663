package com.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapResLoader {

	/**
	 * Decodes a drawable in the given config, sampled down by a power of two while both sides stay
	 * at least the requested size. Resource id 0 gives null.
	 */
	public static Bitmap decodeBitmapFromResource(Bitmap.Config config, Resources res, int resId,
			int reqWidth, int reqHeight) {
		if (resId == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inPreferredConfig = config;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
