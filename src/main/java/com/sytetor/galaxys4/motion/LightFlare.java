package com.sytetor.galaxys4.motion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytetor.galaxys4.leafgreen.R;

import java.util.Random;

/**
 * LightFlare class
 */
public final class LightFlare extends Sprite {

	/**
	 * Bitmap factory option
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	/**
	 * Random number generator
	 */
	private Random random = new Random();

	/**
	 * The area size
	 */
	private int areaWidth, areaHeight;

	/**
	 * Draw size and scale
	 */
	private float drawWidth, drawHeight, baseScale = 1.5f, scale;
	public float posX, posY;

	/**
	 * The frame
	 */
	private Bitmap frame;

	/**
	 * Animated bitmap
	 */
	public Bitmap bitmap;

	/**
	 * Whether the flare is hidden; it shows only while a pulse plays
	 */
	public boolean hidden = true;

	/**
	 * Frame delay
	 */
	public int frameTimer = 0;

	/**
	 * Current style
	 */
	private int style, appliedStyle;

	/**
	 * The flare's own size is drawWidth and drawHeight, which is 64 scaled by 1.5 times density.
	 */
	public LightFlare(Context context, int areaWidth, int areaHeight, float density, int type) {
		super(context);
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;
		posX = areaWidth * random.nextFloat();
		posY = areaHeight;
		scale = baseScale * density;
		appliedStyle = type;
		decodeOptions.inScaled = false;
		switch (appliedStyle) {
			default:
				break;
			case 1:
				frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_flare1, decodeOptions);
				drawWidth = 64;
				drawHeight = 64;
				break;
			case 2:
				frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_star1, decodeOptions);
				drawWidth = 64;
				drawHeight = 64;
				break;
		}

		drawWidth = drawWidth * scale;
		drawHeight = drawHeight * scale;
		bitmap = scaleBitmap(scale, frame);
	}

	/**
	 * Recycle (freeup) the loaded bitmap
	 */
	public final void release() {
		frame.recycle();
		frame = null;
		bitmap.recycle();
		bitmap = null;
	}

	/**
	 * Set the style
	 */
	public final void setStyle(int type) {
		style = type;
		if (style != appliedStyle) {
			// Resets to the unscaled 64 before multiplying. Without this, each style change would
			// compound the scale: density 2 gives 192 once, then 576 the next time.
			drawWidth = 64;
			drawHeight = 64;
			switch (style) {
				default:
					break;
				case 1:
					frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_flare1, decodeOptions);
					break;
				case 2:
					frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_star1, decodeOptions);
					break;
			}
			drawWidth = drawWidth * scale;
			drawHeight = drawHeight * scale;
			appliedStyle = style;
			bitmap = scaleBitmap(scale, frame);
			frame.recycle();
		}
	}

	/**
	 * Call for each frame
	 */
	public final void update(int touchCountdown, float x, float y) {
		// Starts the animation only when frameTimer is -1. The flare shows and is placed so the
		// touch point lies one draw size right of and below posX, posY.
		if (touchCountdown == 9 && frameTimer == -1) {
			frameTimer = 70;
			posX = x - drawWidth;
			posY = y - drawHeight;
			hidden = false;
		}
		// Animation
		if (frameTimer == 70) {
			// Steps by timer value: 70 shows the first frame, 40 the second, 20 the third, and 1
			// loads the first again and hides the flare. style, not appliedStyle, picks
			// the set. Any other style keeps the current frame.
			switch (style) {
				default:
					break;
				case 1:
					frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_flare1, decodeOptions);
					break;
				case 2:
					frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_star1, decodeOptions);
					break;
			}
			bitmap = scaleBitmap(scale, frame);
		}
		if (frameTimer == 40) {
			switch (style) {
				default:
					break;
				case 1:
					frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_flare2, decodeOptions);
					break;
				case 2:
					frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_star2, decodeOptions);
					break;
			}
			bitmap = scaleBitmap(scale, frame);
		}
		if (frameTimer == 20) {
			switch (style) {
				default:
					break;
				case 1:
					frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_flare3, decodeOptions);
					break;
				case 2:
					frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_star3, decodeOptions);
					break;
			}
			bitmap = scaleBitmap(scale, frame);
		}
		if (frameTimer == 1) {
			switch (style) {
				default:
					break;
				case 1:
					frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_flare1, decodeOptions);
					break;
				case 2:
					frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.light_star1, decodeOptions);
					break;
			}
			hidden = true;
			bitmap = scaleBitmap(scale, frame);
			frame.recycle();
		}
		// Update the timer
		if (frameTimer > 0) frameTimer--;
	}
}
