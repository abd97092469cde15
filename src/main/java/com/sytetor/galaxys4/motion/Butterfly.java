/*
 * Moves one animated butterfly on each update call. The butterfly starts by heading out to the
 * left. After leaving the area it re-enters from the right and wanders toward a target point,
 * pauses there, then heads out again. A touch within the radius pushes it away. returning and
 * pauseTimer carry the phase from one call to the next.
 */
package com.sytetor.galaxys4.motion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytetor.galaxys4.leafgreen.R;

import java.util.Random;

/**
 * The butterfly class
 */
public final class Butterfly extends Sprite {

	/**
	 * Random number generator
	 */
	private Random random = new Random();

	/**
	 * Movement and position based attributes
	 */
	private int type = 1, dirX = -2, dirY = 0;
	public float posX;
	public float posY;

	/**
	 * Bitmap and scale factors
	 */
	private Bitmap sprite;
	private float baseScale = 1;
	private float scale;

	/**
	 * The dimension of the butterfly
	 */
	private float width = 60, height = 50;

	/**
	 * The sprite animator
	 */
	public SpriteAnimator animator;

	/**
	 * The animated bitmap
	 */
	public Bitmap bitmap;

	/**
	 * Whether the butterfly is visible
	 */
	public boolean visible = true;

	private boolean returning = true;

	private int pauseTimer = 0;

	private int areaWidth, areaHeight;

	/**
	 * Target point as fractions of the area: (300, 200) for a 1000 by 1000 area.
	 */
	private float targetXFactor = 0.3f, targetYFactor = 0.2f;

	public Butterfly(Context context, SpriteAnimator animator, int areaWidth, int areaHeight, int type, float density) {
		super(context);
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;
		this.type = type;
		this.scale = baseScale * density;
		posX = areaWidth;
		// Places a type 2 butterfly between 0.3 and 0.7 of the height. Type 1 overrides this just
		// below to 1.1 times the height.
		posY = areaHeight * (float) (0.7 - 0.4 * random.nextFloat());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		if (this.type == 1) {
			sprite = BitmapFactory.decodeResource(context.getResources(), R.drawable.butterfly1, options);
			posY = (float) (areaHeight * 1.1);
			dirX = -1;
			dirY = -1;
			width = 60;
			height = 50;
		} else if (this.type == 2) {
			sprite = BitmapFactory.decodeResource(context.getResources(), R.drawable.butterfly2, options);
			width = 33;
			height = 40;
		}
		width = width * scale;
		height = height * scale;
		bitmap = scaleBitmap(scale, sprite);
		this.animator = animator;
		this.animator.start(bitmap, posX, posY); // start the animation
	}

	public final void update(int swipeOffset, float radius, int touchCountdown, float x, float y) {

		// this is the desire to maintain a safe distance
		if (touchCountdown > 0) {
			float distX = x - width - posX;
			float distY = y - height - posY;
			float dist = (float) Math.sqrt(distX * distX + distY * distY);
			if (dist < radius) {
				// With radius 100, dist 50 and touchCountdown 9, factor is 1, so the butterfly
				// moves 9/45 of the offset: 10 px away.
				float factor = (radius - dist) / dist;
				posX -= distX * factor * touchCountdown / 45;
				posY -= distY * factor * touchCountdown / 45;
			}
		}

		// if out of the screen, then calculate a random position
		if (posX < -100 || posX > (areaWidth * 1.3)) {
			if (this.type == 1) {
				posX = (float) (areaWidth * 1.2);
				posY = areaHeight * (float) (1.1 - 0.7 * random.nextFloat());
				dirX = -1;
				dirY = -1;
			} else {
				posX = (float) (areaWidth * 1.3);
				posY = areaHeight * (float) (0.8 - 0.6 * random.nextFloat());
				dirX = -2;
				dirY = 0;
			}
			returning = false;
		}
		// update the position
		posX += dirX + swipeOffset;
		posY += dirY;
		// This is the wandering butterfly
		if (!returning) {
			float distX = areaWidth * targetXFactor - posX;
			float distY = areaHeight * targetYFactor - posY;
			float dist = (float) Math.sqrt(distX * distX + distY * distY);
			if (dist < radius && dist > 20) {
				float factor = (radius - dist) / dist;
				// With radius 200 and dist 100, the butterfly moves about 22 px toward the target.
				posX += distX * factor * 2 / 9;
				posY += distY * factor * 2 / 9;
			} else if (dist < 20) {
				dirX = 0;
				dirY = 0;
				// Within 20 px of the target the butterfly holds still. The first such call sets
				// 30, later calls count down, and reading 1 switches the butterfly to heading out.
				if (pauseTimer == 0) {
					pauseTimer = 30;
				} else if (pauseTimer == 1) {
					returning = true;
					pauseTimer = 0;
				} else {
					pauseTimer--;
				}
			}
		} else {
			dirY = -2;
			dirX = -1;
			// Heading out climbs up-left until posY is above 60% of the height. It then moves
			// down-left at 3 per call until it passes -100 and respawns.
			if (posY<0.6*areaHeight) {
				dirY = 1;
				dirX = -3;
			}
		}
		if ((posX + 2 * width > 0) && (posX <= areaWidth)) {
			visible = true;
		} else {
			visible = false;
		}
	}
}
