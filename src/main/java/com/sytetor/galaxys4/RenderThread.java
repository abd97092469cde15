/*
 * Background thread that draws one wallpaper frame per pass of its loop until halt clears its
 * flag. Each pass locks the canvas and then, inside a block synchronized on the engine's surface
 * holder, does several steps. It reloads and scales the background when needed. It spawns at most
 * one sprite of each kind once that kind's interval has passed. It clears sets the settings no
 * longer allow. Then it updates and draws butterflies, rain, flares and bubbles in that order. All
 * shared state lives in the engine; only the spawn timestamps live here, so each new thread spawns
 * one sprite of each allowed kind on its first frame.
 */
package com.sytetor.galaxys4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sytetor.galaxys4.leafgreen.R;
import com.sytetor.galaxys4.motion.Bubble;
import com.sytetor.galaxys4.motion.Butterfly;
import com.sytetor.galaxys4.motion.LightFlare;
import com.sytetor.galaxys4.motion.Rain;
import com.sytetor.galaxys4.motion.SpriteAnimator;

public final class RenderThread extends Thread {
	final LiveWallpaperEngine engine;

	/**
	 * Volatile so that a halt called from the engine's thread is seen here; it is checked only at
	 * the top of each pass, so the current frame completes.
	 */
	private volatile boolean running = true;

	/**
	 * Millisecond time of the last spawn of each kind; starting at 0 makes every interval test
	 * pass on the first frame.
	 */
	private long lastBubbleTime = 0;

	private long lastRaindropTime = 0;

	private long lastButterflyTime = 0;

	private long lastLightFlareTime = 0;

	/**
	 * Minimum gaps between spawns while under a kind's limit: a bubble every 1.2 s, a raindrop
	 * every 0.3 s, a butterfly every 20 s, a flare every 3 s.
	 */
	private long bubbleInterval = 1200;

	private long raindropInterval = 300;

	private long butterflyInterval = 20000;

	private long lightFlareInterval = 3000;

	public RenderThread(LiveWallpaperEngine engine) {
		this.engine = engine;
	}

	public final void halt() {
		running = false;
	}

	@Override
	public final void run() {
		while (running) {
			Canvas canvas = null;
			try {
				// lockCanvas returns null when the surface is not ready; the resulting
				// NullPointerException is swallowed below, and the finally block posts only a
				// canvas that was actually locked.
				canvas = engine.surfaceHolder.lockCanvas();
				synchronized (engine.surfaceHolder) {
					long timeNow = System.currentTimeMillis();
					// E.g. with backgroundTime 10, once more than 10000 ms have passed a new id is
					// drawn; if it equals the loaded id nothing reloads and another draw happens
					// next frame.
					if (engine.backgroundSlideEnabled
							&& ((timeNow - engine.lastBackgroundChange) > (engine.backgroundTime * 1000))) {
						engine.backgroundId = engine.random
								.nextInt(9) + 1;
					}
					if ((engine.background == null)
							|| (engine.loadedBackgroundId != engine.backgroundId)) {
						engine.screenWidth = canvas.getWidth();
						engine.screenHeight = canvas.getHeight();
						// Portrait threshold is a quarter of the width (720 px wide gives 180),
						// while landscape uses a fixed 200; both are later multiplied by the
						// sprite scale.
						engine.swipeThreshold = engine.screenWidth / 4;
						if (engine.screenWidth > engine.screenHeight) {
							engine.swipeThreshold = 200;
						}
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Decode at the resource's pixel size, without density scaling, so the
						// sizes below are the image's real dimensions.
						options.inScaled = false;
						engine.background = null;
						// Every id, including unknown ones, falls to background 1, using the small
						// variant in portrait and the full one otherwise.
						switch (engine.backgroundId) {
						default:
						case 1:
							if (engine.screenWidth < engine.screenHeight) {
								engine.background = BitmapFactory
										.decodeResource(
												engine.service.getResources(),
												R.drawable.background_1_small,
												options);
							} else {
								engine.background = BitmapFactory
										.decodeResource(
												engine.service.getResources(),
												R.drawable.background_1,
												options);
							}
							break;
						}
						// Portrait screens under 500 px tall use 0.3 and landscape uses 0.6; any
						// other screen keeps the previous value, initially 1.0.
						if (engine.screenWidth < engine.screenHeight) {
							if (engine.screenHeight < 500) {
								engine.scaleFactor = 0.3f;
							}
						}
						if (engine.screenWidth > engine.screenHeight) {
							engine.scaleFactor = 0.6f;
						}
						engine.backgroundWidth = engine.background.getWidth();
						engine.backgroundHeight = engine.background.getHeight();
						// Fit the height and centre horizontally, e.g. a 1440x1280 image on a
						// 720x1280 screen gives scale 1.0, width 1440 and offset -360, showing the
						// middle columns. A narrower result is stretched to the screen width at
						// offset 0.
						engine.backgroundScale = (float) engine.screenHeight
								/ engine.backgroundHeight;
						engine.scaledBackgroundWidth = (int) (engine.backgroundWidth * engine.backgroundScale);
						engine.backgroundOffsetX = (engine.screenWidth - engine.scaledBackgroundWidth) / 2;
						if (engine.scaledBackgroundWidth < engine.screenWidth) {
							engine.scaledBackgroundWidth = engine.screenWidth;
							engine.backgroundOffsetX = 0;
						}
						engine.background = Bitmap.createScaledBitmap(
								engine.background, engine.scaledBackgroundWidth,
								engine.screenHeight, false);
						engine.loadedBackgroundId = engine.backgroundId;
						engine.lastBackgroundChange = timeNow;
						// From here backgroundScale includes scaleFactor and serves as the sprite
						// scale, e.g. 1.0 puts the score text at (35, 160) with size 40.
						engine.backgroundScale = engine.backgroundScale
								* engine.scaleFactor;
						engine.swipeThreshold = engine.swipeThreshold
								* engine.backgroundScale;
						engine.pointTextY = 160.0f * engine.backgroundScale;
						engine.pointTextX = 35.0f * engine.backgroundScale;
						engine.pointTextSize = 40.0f * engine.backgroundScale;
					}
					canvas.drawBitmap(engine.background,
							engine.backgroundOffsetX, 0.0f, null);

					// Display Point Text
					if (engine.bubblePoint) {
						Paint paint = new Paint();
						paint.setColor(Color.WHITE);
						paint.setAntiAlias(true);
						paint.setTextSize(engine.pointTextSize);
						canvas.drawText("Point : " + engine.points,
								engine.pointTextX, engine.pointTextY, paint);
					}

					// Clear all bubbles when changing Bubble Number to low

					if (engine.bubbleNumber < engine.previousBubbleLimit) {
						engine.bubbles.clear();
					}

					// Clear all raindrops when changing Raindrop number to low

					if (engine.raindropCount < engine.previousRaindropLimit) {
						engine.raindrops.clear();
					}

					// A lowered bubble or raindrop limit has already emptied that set above;
					// spawning then refills it one sprite per interval up to the new limit.
					engine.previousBubbleLimit = engine.bubbleNumber;
					engine.previousRaindropLimit = engine.raindropCount;

					// Make a butterfly
					if (engine.butterflyAllowed) {
						if (engine.butterflies.size() < engine.maxButterflies) {
							if ((timeNow - lastButterflyTime) > butterflyInterval) {
								// Each new sprite gets a number one higher than the current
								// count.
								int number = engine.butterflies.size() + 1;
								// Each butterfly gets its own animator, used through
								// butterfly.animator when drawing.
								engine.butterflyAnimator = new SpriteAnimator();
								Butterfly butterfly = new Butterfly(
										engine.context, engine.butterflyAnimator,
										engine.screenWidth, engine.screenHeight,
										number, engine.backgroundScale);
								engine.butterflies.add(butterfly);
								lastButterflyTime = timeNow;
							}
						}
					}

					// Make a bubble
					if (engine.bubbleAllowed) {
						if (engine.bubbles.size() < engine.bubbleNumber) {
							if ((timeNow - lastBubbleTime) > bubbleInterval) {
								int number = engine.bubbles.size() + 1;
								Bubble bubble = new Bubble(engine.context,
										engine.screenWidth, engine.screenHeight,
										number, engine.backgroundScale,
										engine.bubbleImage);
								engine.bubbles.add(bubble);
								lastBubbleTime = timeNow;
							}
						}
					}

					// Make a rain drop
					int rainLimit = engine.raindropCount;
					// A raindrop count of 0 stops spawning, and the clean-up below also empties
					// the set.
					if (rainLimit > 0) {
						if (engine.raindrops.size() < rainLimit) {
							if ((timeNow - lastRaindropTime) > raindropInterval) {
								int number = engine.raindrops.size() + 1;
								Rain raindrop = new Rain(engine.context,
										engine.screenWidth, engine.screenHeight,
										number, engine.backgroundScale);
								engine.raindrops.add(raindrop);
								lastRaindropTime = timeNow;
							}
						}
					}

					// Make a light flare
					int lightFlareStyle = engine.lightFlareImage;
					if (lightFlareStyle > 0) {
						if (engine.lightFlares.size() < engine.maxLightFlares) {
							if ((timeNow - lastLightFlareTime) > lightFlareInterval) {
								LightFlare lightflare = new LightFlare(
										engine.context, engine.screenWidth,
										engine.screenHeight, engine.backgroundScale,
										lightFlareStyle);
								engine.lightFlares.add(lightflare);
								lastLightFlareTime = timeNow;
							}
						}
					}

					// Hold off using lightflare until first pulse
					if (engine.touchCountdown == 10)
						engine.lightFlareReady = false;

					// A touch sets the countdown to 10; this frame clears lightFlareReady and
					// lowers it to 9, which the flare loop checks in the same frame. Once it
					// reaches 0, swipeOffset is cleared every frame.
					if (engine.touchCountdown > 0) {
						engine.touchCountdown -= 1;
					} else
						engine.swipeOffset = 0;

					// Clean up when settings changed in options menu

					if (!engine.bubbleAllowed)
						if (!engine.bubbles.isEmpty())
							engine.bubbles.clear();

					// Sets are cleared here as soon as the settings turn a kind off, even though
					// sprites already exist.
					if (!engine.butterflyAllowed)
						if (!engine.butterflies.isEmpty())
							engine.butterflies.clear();

					if (engine.lightFlareImage == 0)
						engine.lightFlares.clear();

					if (engine.raindropCount == 0)
						engine.raindrops.clear();

					// draw butterfly

					for (Butterfly butterfly : engine.butterflies) {
						// The butterfly moves first, and its new position is copied to the
						// animator before the animator advances and draws.
						butterfly.update(engine.swipeOffset,
								engine.swipeThreshold, engine.touchCountdown,
								engine.touchX, engine.touchY);
						butterfly.animator.setPosition(butterfly.posX,
								butterfly.posY);
						butterfly.animator.update(timeNow);
						if (butterfly.visible)
							butterfly.animator.draw(canvas);
					}
					// draw rain drops

					for (Rain raindrop : engine.raindrops) {

						raindrop.update(engine.swipeOffset,
								engine.swipeThreshold, engine.touchCountdown,
								engine.touchX, engine.touchY);

						if (raindrop.visible)
							canvas.drawBitmap(raindrop.bitmap, raindrop.posX,
									raindrop.posY, null);
					}

					// draw light flare
					for (LightFlare lightflare : engine.lightFlares) {
						// Flares are numbered 1, 2, … in the set's iteration order each frame. On
						// the frame after a touch, only the flare whose number equals
						// lightFlareGroup gets the pulse (frameTimer -1). The group then advances
						// so the next touch pulses the next flare.
						engine.lightFlareCounter++;
						lightflare.setStyle(engine.lightFlareImage);
						if (!engine.lightFlareReady) {
							if ((engine.touchCountdown == 9)
									&& engine.lightFlareCounter == engine.lightFlareGroup) {
								lightflare.frameTimer = -1;
								engine.lightFlareReady = true;
								engine.lightFlareGroup++;
							}
						}
						lightflare.update(engine.touchCountdown,
								engine.touchX, engine.touchY);
						if (!lightflare.hidden)
							canvas.drawBitmap(lightflare.bitmap,
									lightflare.posX, lightflare.posY, null);
					}

					// figure out which group to send the next pulse
					while (engine.lightFlareGroup > engine.maxLightFlares)
						engine.lightFlareGroup -= engine.maxLightFlares;
					// Before this the group was wrapped into 1..maxLightFlares, e.g. with max 2,
					// group 3 becomes 1.
					engine.lightFlareCounter = 0;

					// draw bubbles

					for (Bubble bubble : engine.bubbles) {
						// Type is set every frame so a changed bubble image applies to bubbles
						// already on screen.
						bubble.setType(engine.bubbleImage);

						bubble.update(engine.swipeOffset,
								engine.touchCountdown,
								engine.touchX, engine.touchY);
						if (bubble.visible)
							canvas.drawBitmap(bubble.bitmap, bubble.posX,
									bubble.posY, null);
						// Adds popStage on every frame for every bubble, so a bubble adds to the
						// score on each frame its popStage is nonzero.
						if (engine.bubblePoint) {
							engine.points += bubble.popStage;
						}
						// The pop sound plays on the single frame whose popTimer is 13; small
						// bubbles use the second sound. Volume is the same on both channels, with
						// priority 0, no loop and normal rate.
						if (bubble.popTimer == 13) {
							if (engine.bubbleSound) {
								if (bubble.small) {
									engine.soundPool.play(engine.bubbleSound2Id,
											engine.volume, engine.volume, 0, 0,
											1.0f);
								} else {
									engine.soundPool.play(engine.bubbleSoundId,
											engine.volume, engine.volume, 0, 0,
											1.0f);
								}
							}
						}
					}
				}
			} catch (IllegalArgumentException ex1) {
				// Only IllegalArgumentException is printed and NullPointerException is ignored; in
				// both cases the loop moves on to the next frame.
				ex1.printStackTrace();
			} catch (NullPointerException ex1) {
			} finally {
				if (canvas != null)
					engine.surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

}
