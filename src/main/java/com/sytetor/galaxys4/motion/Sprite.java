/*
 * Gives sprite subclasses the context that their bitmaps are decoded from, plus a helper that
 * scales a bitmap with its sides rounded to the nearest pixel.
 */
package com.sytetor.galaxys4.motion;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The base of the sprites: holds the context their bitmaps are decoded from.
 */
public class Sprite {

	/**
	 * The context the bitmaps are decoded from
	 */
	protected Context context;

	public Sprite(Context context) {
		this.context = context;
	}

	/**
	 * Gives the bitmap scaled by scale. It is always a new bitmap, even at scale 1, since the
	 * callers recycle the source right after.
	 */
	protected final Bitmap scaleBitmap(float scale, Bitmap source) {
		// Each side is rounded separately and filtering is on. For example, 60x45 at scale 1.5
		// gives 90x68, since 67.5 rounds up.
		Bitmap scaled = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
				Math.round(source.getHeight() * scale), true);
		// createScaledBitmap can return the source itself when the size does not change, so in
		// that case an immutable copy in the source's config is returned.
		return scaled != source ? scaled : source.copy(source.getConfig(), false);
	}
}
