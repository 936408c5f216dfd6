/*
 * Decodes an image file at a reduced size: a bounds-only decode reads width and height,
 * computeSampleSize turns the limits into a sample size, and a second decode loads the pixels.
 */
package com.elvenex.youcai.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

	/**
	 * Decodes the file scaled down by a power of two so that it keeps at most maxNumOfPixels
	 * pixels and its shorter side does not drop far below minSideLength; null when the file does
	 * not decode or memory runs out.
	 */
	public static Bitmap tryGetBitmap(String imgFile, int minSideLength, int maxNumOfPixels) {
		if (imgFile == null || imgFile.length() == 0) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgFile, opts);
			// A file that is not an image leaves the bounds non-positive, so the method returns
			// before the second decode.
			if (opts.outWidth <= 0 || opts.outHeight <= 0) {
				return null;
			}
			opts.inSampleSize = computeSampleSize(opts, minSideLength, maxNumOfPixels);
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(imgFile, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// A limit of -1 means none. Example: a 4000x3000 image with maxNumOfPixels 1000000 and
		// minSideLength 500 gives lowerBound ceil(sqrt(12)) = 4 and upperBound min(8, 6) = 6; both
		// limits are set, so initialSize is 6, which the power-of-two rounding below raises to 8,
		// decoding 500x375.
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initialSize;
		if (upperBound < lowerBound) {
			initialSize = lowerBound;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}
		if (initialSize <= 8) {
			int roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
			return roundedSize;
		}
		// Above 8 the size rounds up to a multiple of 8 instead, so 10 becomes 16.
		return (initialSize + 7) / 8 * 8;
	}
}
