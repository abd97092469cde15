/*
 * Models one bubble sprite, scaled by screen density, that rises up the area and plays a short pop
 * animation when a touch lands near it. The constructor picks small or large from the bubble's
 * number and loads the base image for the given type. setType swaps the image set, and update runs
 * once per frame to advance the pop timer and position. release frees the bitmaps. popTimer,
 * riseSpeed and the position fields carry state from one update call to the next, and the public
 * posX, posY, bitmap, visible and popStage fields expose the result.
 */
package com.sytetor.galaxys4.motion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytetor.galaxys4.leafgreen.R;

import java.util.Random;

/**
 * The bubble class
 */
public final class Bubble extends Sprite {

	/**
	 * Bubble numbers that use the 60 size bitmaps
	 */
	private static final int[] largeBubbleNumbers = { 1, 3, 7, 10, 15, 20, 24, 29, 34, 38, 40, 46, 51, 54 };

	/**
	 * inScaled is turned off in the constructor, so every decode here keeps the resource's stored
	 * pixel size and scaleBitmap with scale does the only scaling.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	/**
	 * Random number generator
	 */
	private Random random = new Random();

	/**
	 * The bubble's number; the numbers in largeBubbleNumbers make large bubbles
	 */
	private int bubbleNumber = 1;

	/**
	 * Horizontal drift.
	 */
	private int sway = 0;

	/**
	 * The bubble x and y coordinates
	 */
	public float posX, posY;

	/**
	 * The speed of rising
	 */
	private int riseSpeed = -2;

	/**
	 * The dimension and scale
	 */
	private float width, height;
	/**
	 * scale is bubbleScale times density, so with 1 here everything scales by density alone.
	 */
	private float bubbleScale = 1;

	/**
	 * Whether the bubble is seen
	 */
	public boolean visible = true;

	/**
	 * Frame control
	 */
	public int popTimer = 0, popStage = 0;

	/**
	 * Different size has different bitmaps.
	 */
	public boolean small = true;

	/**
	 * The area width and height
	 */
	private int areaWidth, areaHeight;

	/**
	 * Scale factor
	 */
	private float scale;

	/**
	 * Bitmap sources
	 */
	private Bitmap baseBitmap, brokenBitmap;
	public Bitmap popBitmap;

	/**
	 * The animated bitmap
	 */
	public Bitmap bitmap;

	/**
	 * Current type
	 */
	private int type, currentType;

	public int level;

	/**
	 * Starts at the bottom edge at a random x. Numbers listed in largeBubbleNumbers become large
	 * bubbles that rise 3 per update. All other numbers stay small and rise 2.
	 */
	public Bubble(Context context, int areaWidth, int areaHeight, int number, float density, int bubbleImage) {
		super(context);
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;
		bubbleNumber = number;
		// A whole number from 1 to 14 inclusive.
		level = random.nextInt(14) + 1;
		posX = areaWidth * random.nextFloat();
		posY = areaHeight;
		scale = bubbleScale * density;
		currentType = bubbleImage;

		// different size needs different bitmap
		for (int i=0;i<largeBubbleNumbers.length;i++) {
			// A match among the 14 entries clears small: number 7 becomes large, 8 stays small.
			if (largeBubbleNumbers[i] == bubbleNumber) {
				small = false;
			}
		}
		if (small) {
			width = 40;
			height = 40;
		} else {
			width = 30;
			height = 30;
		}
		// Scaled pixels from a base of 40 when small and 30 when large; a small bubble at density
		// 2 gives 80. update uses these in the touch test and the visibility check.
		width = width * scale;
		height = height * scale;
		if (!small) {
			riseSpeed = -3;
		}
		// create the bitmap, and then scale
		decodeOptions.inScaled = false;
		// A small type-1 bubble falls through from case 1 into default. So it, and any type
		// outside 1 to 4, loads bubble_80_1. Types 2 to 4 load the 80 image when small and the 60
		// image when large.
		switch (currentType) {
			case 1:
				if (!small) {
					baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_1, decodeOptions);
					break;
				}
			default:
				baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_1, decodeOptions);
				break;
			case 2:
				if (small) {
					baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_2, decodeOptions);
					break;
				} else {
					baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_2, decodeOptions);
					break;
				}
			case 3:
				if (small) {
					baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_3, decodeOptions);
					break;
				} else {
					baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_3, decodeOptions);
					break;
				}
			case 4:
				if (small) {
					baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_4, decodeOptions);
					break;
				} else {
					baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_4, decodeOptions);
					break;
				}
		}
		bitmap = scaleBitmap(scale, baseBitmap);
	}

	/**
	 * Release the resources
	 */
	public final void release() {
		// Both fields are nulled without checks, so a second call throws NullPointerException.
		baseBitmap.recycle();
		bitmap.recycle();
		baseBitmap = null;
		bitmap = null;
		if (popBitmap != null) {
			popBitmap.recycle();
			popBitmap = null;
		}
		if (brokenBitmap != null) {
			brokenBitmap.recycle();
			brokenBitmap = null;
		}
	}

	/**
	 * Switch the bubble bitmap set
	 */
	public final void setType(int type) {
		this.type = type;
		// Only a type different from currentType reloads. Here the decoded base is recycled once
		// the scaled copy exists.
		if (this.type != currentType) {
			switch (this.type) {
				case 1:
					if (small) {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_1, decodeOptions);
					} else {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_1, decodeOptions);
					}
					break;
				case 2:
					if (small) {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_2, decodeOptions);
					} else {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_2, decodeOptions);
					}
					break;
				case 3:
					if (small) {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_3, decodeOptions);
					} else {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_3, decodeOptions);
					}
					break;
				case 4:
					if (small) {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_4, decodeOptions);
					} else {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_4, decodeOptions);
					}
					break;
			}
			currentType = this.type;
			bitmap = scaleBitmap(scale, baseBitmap);
			baseBitmap.recycle();
		}
	}

	/**
	 * x and y represent the finger position.
	 */
	public final void update(int swipeOffset, int touchCountdown, float x, float y) {
		// Countdown 9, the first frame after a touch, starts a pop only when no pop is running. The
		// distance is measured to (posX + width, posY + height), and the 40 limit is not scaled by
		// density.
		if (touchCountdown == 9 && popTimer == 0) {
			float distX = x - posX - width;
			float distY = y - posY - height;
			float dist = (float) Math.sqrt(distX * distX + distY * distY);
			if (dist < 40) {
				riseSpeed = 0;
				popTimer = 15;
			}
		}

		// decrement the timer
		if (popTimer > 0) popTimer--;

		// The trigger call sets 15 and decrements it to 14. On later calls, 13 shows the first
		// broken image and sets popStage to 1 for that call only, 12 clears popStage, 7 shows the
		// second broken image, and 1 restores the normal image.
		if (popTimer == 13) {
			if (small) {
				baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_broken_80_1, decodeOptions);
			} else {
				baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_broken_60_1, decodeOptions);
			}
			bitmap = scaleBitmap(scale, baseBitmap);
			popStage = 1;
		}
		if (popTimer == 12) {
			popStage = 0;
		}
		if (popTimer == 7) {
			if (small) {
				baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_broken_80_2, decodeOptions);
			} else {
				baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_broken_60_2, decodeOptions);
			}
			bitmap = scaleBitmap(scale, baseBitmap);
		}
		// popTimer reaches 0 on the next call, and only the call after that can start another pop.
		if (popTimer == 1) {
			switch (currentType) {
				case 1:
					if (small) {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_1, decodeOptions);
					} else {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_1, decodeOptions);
					}
					break;
				case 2:
					if (small) {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_2, decodeOptions);
					} else {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_2, decodeOptions);
					}
					break;
				case 3:
					if (small) {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_3, decodeOptions);
					} else {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_3, decodeOptions);
					}
					break;
				case 4:
					if (small) {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_80_4, decodeOptions);
					} else {
						baseBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_60_4, decodeOptions);
					}
					break;
			}
			if (small) {
				riseSpeed = -2;
			} else {
				riseSpeed = -3;
			}
			bitmap = scaleBitmap(scale, baseBitmap);
			baseBitmap.recycle();
			posX = areaWidth * random.nextFloat();
			// Respawns between 2 and 3 area heights down. For a height of 1000 that is 2000 to
			// 3000, so a small bubble rising 2 per call needs at least 500 calls to reach the
			// bottom edge.
			posY = areaHeight * (2 + random.nextFloat());
		}
		// A bubble risen past -80 respawns far below rather than at the bottom edge.
		if (posY < -80) {
			posX = areaWidth * random.nextFloat();
			posY = areaHeight * (2 + random.nextFloat());
		}
		if (posX < -80 || posX > areaWidth) {
			posX = areaWidth * random.nextFloat();
			posY = areaHeight * (2 + random.nextFloat());
		}
		posX += sway + swipeOffset;
		posY += riseSpeed;
		// With a height of 80 the bubble is visible from just above -160 down to areaHeight.
		if ((posY + height * 2 > 0) && (posY <= areaHeight)) {
			visible = true;
		} else {
			visible = false;
		}
	}
}
