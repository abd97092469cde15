package com.sytetor.galaxys4.motion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytetor.galaxys4.leafgreen.R;

import java.util.Random;

/**
 * Rain class 
 */
public final class Rain extends Sprite {

	/**
	 * Rain types
	 */
	private static final int dropTypes[] = { 1, 2, 3, 4, 1, 2, 3, 1, 3, 1, 2, 1, 4, 2, 1, 2 };

	/**
	 * Random number generator
	 */
	private Random random = new Random();

	/**
	 * Area dimension
	 */
	private int areaWidth, areaHeight;

	/**
	 * Rain drop type and movement
	 */
	private int type, sway = 0, fallSpeed = 1;

	/**
	 * Position
	 */
	public float posX;
	public float posY;

	/**
	 * Dimension and scale
	 */
	private float drawWidth, drawHeight, baseScale = 1, scale;

	/**
	 * The rain drop
	 */
	private Bitmap frame;

	/**
	 * The scaled sprite
	 */
	public Bitmap bitmap;

	/**
	 * Whether the drop is visible
	 */
	public boolean visible = true;

	public Rain(Context context, int areaWidth, int areaHeight, int seq, float density) {
		super(context);
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;
		scale = baseScale * density;
		// seq wraps over dropTypes and must be non-negative. For example, seq 20 gives index 4,
		// which is type 1.
		int typeIndex = seq;
		while (typeIndex >= dropTypes.length) {
			typeIndex -= dropTypes.length;
		}
		type = dropTypes[typeIndex];
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		// Types 1 and 2 fall 3 per update, type 3 falls 2, and type 4 keeps 1.
		if (type == 1) {
			frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.rain1, options);
			drawWidth = 13;
			drawHeight = 13;
			fallSpeed = 3;
		} else if (type == 2) {
			frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.rain2, options);
			drawWidth = 20;
			drawHeight = 20;
			fallSpeed = 3;
		} else if (type == 3) {
			frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.rain3, options);
			drawWidth = 30;
			drawHeight = 30;
			fallSpeed = 2;
		} else if (type == 4) {
			frame = BitmapFactory.decodeResource(context.getResources(), R.drawable.rain4, options);
			drawWidth = 35;
			drawHeight = 35;
		}
		// Uses the unscaled size, because scaling happens below. The respawn in update uses the
		// scaled size instead.
		posX = (this.areaWidth - 2 * drawWidth) * random.nextFloat();
		posY = this.areaHeight * random.nextFloat();
		drawWidth = drawWidth * scale;
		drawHeight = drawHeight * scale;
		bitmap = scaleBitmap(scale, frame);
	}

	/**
	 * Free up the bitmaps
	 */
	public final void release() {
		frame.recycle();
		bitmap.recycle();
		frame = null;
		bitmap = null;
	}

	/**
	 * x and y represent the finger position.
	 */
	public final void update(int swipeOffset, float radius, int touchCountdown, float x, float y) {
		// push away from the touch point
		if (touchCountdown > 0) {
			float distX = x - drawWidth - posX;
			float distY = y - drawHeight - posY;
			float dist = (float) Math.sqrt(distX * distX + distY * distY);
			if (dist < radius) {
				// Same push as in Butterfly: the factor is (radius - dist) / dist, applied times
				// touchCountdown / 45.
				float factor = (radius - dist) / dist;
				posX -= distX * factor * touchCountdown / 45;
				posY -= distY * factor * touchCountdown / 45;
			}
		}
		// if out of the screen, then calculate a random position
		if (posY < -150 || posY > areaHeight) {
			// Respawns at a random height inside the area, not above it, so drops reappear
			// mid-screen.
			posX = (areaWidth - (2 * drawWidth)) * random.nextFloat();
			posY = areaHeight * random.nextFloat();
		}
		// update the position
		posX += sway + swipeOffset;
		posY += fallSpeed;
		// visibility
		if (posY <= areaHeight) {
			visible = true;
		} else {
			visible = false;
		}
	}
}
