package com.sytetor.galaxys4.motion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * This class animates a sprite sheet. A handy but simple class.
 */
public final class SpriteAnimator {

	/**
	 * The sprite sheet image
	 */
	private Bitmap spriteSheet;
	
	/**
	 * The general bounding box
	 */
	private int posX, posY, frameWidth, frameHeight;
	
	/**
	 * Buffer box and frame control related variables.
	 */
	private Rect srcRect = new Rect(0, 0, 0, 0);
	private long lastFrameTime = 0;
	private int frameDelay, frameIndex = 0, frameCount;
	
	/**
	 * Whether to loop forever.
	 * If not and it is finished, {@link #finished} will be set to true.
	 */
	private boolean looping;
	
	/**
	 * True if not looping and a whole cycle finished.
	 */
	public boolean finished = false;

	public final void setPosition(float x, float y) {
		this.posX = (int) x;
		this.posY = (int) y;
	}

	/**
	 * Advances one frame only after more than frameDelay has passed since the last advance, in the
	 * caller's time unit. After the last frame it wraps to 0.
	 */
	public final void update(long time) {
		if (time > lastFrameTime + frameDelay) {
			lastFrameTime = time;
			frameIndex++;
			if (frameIndex >= frameCount) {
				frameIndex = 0;
				if (!looping) {
					finished = true;
				}
			}
			// Calculate the position of the next frame by its order
			srcRect.left = spriteSheet.getWidth() * frameIndex / frameCount;
			// Frames sit side by side. For example, a 500-wide sheet with 5 frames puts frame 3 at
			// left 300 and right 400.
			srcRect.right = srcRect.left + frameWidth;
		}
	}

	public final void start(Bitmap sheet, float x, float y) {
		this.spriteSheet = sheet;
		this.posX = (int) x;
		this.posY = (int) y;
		frameHeight = sheet.getHeight();
		// The sheet is split into 5 equal horizontal frames, and frameCount below must stay 5 to
		// match.
		frameWidth = sheet.getWidth() / 5;
		srcRect = new Rect(0, 0, frameWidth, frameHeight);
		frameDelay = 80;
		frameCount = 5;
		looping = true;
	}

	public final void draw(Canvas canvas) {
		Rect dstRect = new Rect(posX, posY, posX + frameWidth, posY + frameHeight);
		canvas.drawBitmap(spriteSheet, srcRect, dstRect, null);
	}
}
