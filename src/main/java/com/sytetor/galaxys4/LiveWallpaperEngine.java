/*
 * Wallpaper engine that holds every animation setting and all sprite state, which a RenderThread
 * reads and updates to draw each frame. The constructor reads the settings and loads the two
 * bubble sounds. The preference listener keeps those fields current while the wallpaper runs.
 * Becoming visible starts a new RenderThread and becoming hidden halts it. Surface destruction
 * halts the thread, waits for it to end, then releases the sprites and the background. Touch
 * handling, visibility changes and each frame's drawing all synchronize on the surface holder, so
 * touch position, swipe offset and countdown change only between frames.
 */
package com.sytetor.galaxys4;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sytetor.galaxys4.leafgreen.R;
import com.sytetor.galaxys4.motion.Bubble;
import com.sytetor.galaxys4.motion.Butterfly;
import com.sytetor.galaxys4.motion.LightFlare;
import com.sytetor.galaxys4.motion.Rain;
import com.sytetor.galaxys4.motion.SpriteAnimator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public final class LiveWallpaperEngine extends WallpaperService.Engine implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Compared by RenderThread with loadedBackgroundId; any difference makes the next frame reload
	 * and rescale the background.
	 */
	public int backgroundId;

	/**
	 * When true, RenderThread picks a random id from 1 to 9 once backgroundTime seconds have
	 * passed since the last load.
	 */
	public boolean backgroundSlideEnabled;

	/**
	 * Slideshow period in seconds; RenderThread multiplies it by 1000 before comparing it with
	 * elapsed milliseconds.
	 */
	public int backgroundTime;

	public int bubbleImage;

	/**
	 * Upper bound on live bubbles; setting it below the previous value makes RenderThread drop all
	 * bubbles and refill them.
	 */
	public int bubbleNumber;

	public boolean bubbleSound;

	public boolean bubblePoint;

	/**
	 * Score that RenderThread raises by each bubble's popStage on every frame while bubblePoint is
	 * on; the bubble_reset key sets it back to 0.
	 */
	public int points;

	public boolean bubbleAllowed;

	/**
	 * Style passed to each flare every frame; 0 stops new flares from spawning and clears the
	 * existing ones.
	 */
	public int lightFlareImage;

	public boolean butterflyAllowed;

	/**
	 * Frames left of the current touch reaction: set to 10 on down and up, lowered by one per
	 * frame, and at 0 the swipe offset is cleared.
	 */
	public int touchCountdown;
	public Bitmap background;
	public int loadedBackgroundId;
	public long lastBackgroundChange;
	/**
	 * Limits seen on the previous frame, used to detect when a setting was lowered.
	 */
	public int previousBubbleLimit;
	public int previousRaindropLimit;
	public int maxLightFlares;
	/**
	 * X of the last ACTION_DOWN, the origin for measuring horizontal drag distance.
	 */
	private float touchDownX;
	public float touchX;
	public float touchY;
	final WPService service;
	private RenderThread renderThread;
	/**
	 * Sum of swipe steps: plus 2 per move event dragged right past swipeThreshold, minus 2 per
	 * event dragged left past it.
	 */
	int swipeOffset;
	/**
	 * Drag distance in pixels that counts as a swipe; it stays 120 until RenderThread derives it
	 * from screen width and sprite scale.
	 */
	public float swipeThreshold;
	public Random random;
	private int activePointerId;
	/**
	 * Replaced each time a butterfly spawns, so it refers only to the newest butterfly's animator.
	 */
	SpriteAnimator butterflyAnimator;
	SurfaceHolder surfaceHolder;
	Set<Bubble> bubbles;
	Set<Rain> raindrops;
	Set<Butterfly> butterflies;
	Set<LightFlare> lightFlares;
	Context context;
	int bubbleSoundId;
	int bubbleSound2Id;
	public Matrix matrix;
	public int raindropCount;
	public float pointTextX;
	public float pointTextY;
	public float pointTextSize;
	SoundPool soundPool;
	public int maxButterflies;
	public boolean pendingReset;
	/**
	 * Music-stream volume as a 0..1 fraction captured at construction, e.g. level 7 of 15 gives
	 * about 0.47, used for both channels of bubble sounds.
	 */
	float volume;

	/**
	 * Numeric settings are stored as strings, so Integer.parseInt throws NumberFormatException if
	 * a stored value is not an integer.
	 */
	public LiveWallpaperEngine(WPService service,
			SharedPreferences preferences) {
		// Engine is an inner class of WallpaperService, so the service is the enclosing instance
		service.super();
		setTouchEventsEnabled(true);
		swipeOffset = 0;
		swipeThreshold = 120.0F;
		matrix = new Matrix();
		bubbles = new HashSet<>();
		raindrops = new HashSet<>();
		butterflies = new HashSet<>();
		lightFlares = new HashSet<>();
		random = new Random();
		activePointerId = -1;
		maxButterflies = 2;
		raindropCount = 32;
		maxLightFlares = 2;
		pendingReset = false;
		// Geometry starts at zero and is filled in by RenderThread when it first loads a
		// background.
		screenWidth = 0;
		screenHeight = 0;
		backgroundWidth = 0;
		backgroundHeight = 0;
		scaledBackgroundWidth = 0;
		backgroundOffsetX = 0.0F;
		backgroundScale = 0.0F;
		scaleFactor = 1.0F;
		// lightFlareGroup is the 1-based flare that gets the next touch pulse; lightFlareReady
		// records whether the current touch's pulse was handed out.
		lightFlareCounter = 0;
		lightFlareGroup = 1;
		lightFlareReady = true;
		this.service = service;
		context = service.getBaseContext();
		preferences.registerOnSharedPreferenceChangeListener(this);
		backgroundId = Integer.parseInt(preferences.getString("background",
				"1"));
		backgroundSlideEnabled = preferences.getBoolean("background_slide",
				false);
		backgroundTime = Integer.parseInt(preferences.getString(
				"background_time", "10"));
		bubbleAllowed = preferences.getBoolean("bubble_alow", true);
		bubbleImage = Integer.parseInt(preferences.getString("bubble_image",
				"4"));
		bubbleNumber = Integer.parseInt(preferences.getString("bubble_number",
				"30"));
		bubbleSound = preferences.getBoolean("bubble_sound", true);
		bubblePoint = preferences.getBoolean("bubble_point", false);
		points = 0;
		raindropCount = Integer.parseInt(preferences.getString(
				"raindrop_number", "32"));
		maxLightFlares = Integer.parseInt(preferences.getString(
				"lightflare_max", "2"));
		lightFlareImage = Integer.parseInt(preferences.getString(
				"lightflare_image", "1"));
		butterflyAllowed = preferences.getBoolean("butterfly_alow", true);
		// Up to 10 simultaneous streams on the music stream, source quality 0.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// Each load returns the sound ID that RenderThread later passes to play.
		bubbleSound2Id = soundPool.load(context, R.raw.bubble2, 1);
		bubbleSoundId = soundPool.load(context, R.raw.bubble, 1);
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = actualVolume / maxVolume;
	}

	/**
	 * Setting the stop flag under the surface lock waits until any frame in progress leaves its
	 * drawing block; the loop then ends at its next check.
	 */
	public final void onDestroy() {
		Log.i("ServiceFree", "onDestroy() Thread(" + renderThread.getId() + ")");
		synchronized (surfaceHolder) {
			renderThread.halt();
		}
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * Updates only the field for the changed key. The fallback defaults here for background_time
	 * (20) and bubble_image (1) differ from the constructor's (10 and 4).
	 */
	public final void onSharedPreferenceChanged(
			SharedPreferences preferences, String key) {
		if (key.equals("background"))
			backgroundId = Integer.parseInt(preferences.getString("background",
					"1"));
		if (key.equals("background_slide"))
			backgroundSlideEnabled = preferences.getBoolean(
					"background_slide", false);
		if (key.equals("background_time"))
			backgroundTime = Integer.parseInt(preferences.getString(
					"background_time", "20"));
		if (key.equals("lightflare_max"))
			maxLightFlares = Integer.parseInt(preferences.getString(
					"lightflare_max", "2"));
		if (key.equals("lightflare_image"))
			lightFlareImage = Integer.parseInt(preferences.getString(
					"lightflare_image", "1"));
		if (key.equals("raindrop_number"))
			raindropCount = Integer.parseInt(preferences.getString(
					"raindrop_number", "32"));
		if (key.equals("bubble_alow"))
			bubbleAllowed = preferences.getBoolean("bubble_alow", true);
		if (key.equals("bubble_number"))
			bubbleNumber = Integer.parseInt(preferences.getString(
					"bubble_number", "30"));
		if (key.equals("bubble_image"))
			bubbleImage = Integer.parseInt(preferences.getString("bubble_image",
					"1"));
		if (key.equals("bubble_sound"))
			bubbleSound = preferences.getBoolean("bubble_sound", true);
		if (key.equals("bubble_point"))
			bubblePoint = preferences.getBoolean("bubble_point", false);
		// bubble_reset works as a trigger: the score is zeroed and the flag is written back to
		// false, so that setting it again is a change.
		if (key.equals("bubble_reset")) {
			points = 0;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("bubble_reset", false);
			editor.commit();
		} else if (key.equals("butterfly_alow"))
			butterflyAllowed = preferences.getBoolean("butterfly_alow", true);
	}

	public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

	/**
	 * The thread is joined before anything is released, so no frame can still be drawing with the
	 * sprites or background. Rain, flare and bubble bitmaps are released, all four sets are
	 * emptied and the background is recycled. Exceptions are printed, and super is called either
	 * way.
	 */
	public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
		Log.i("ServiceFree", "onSurfaceDestroyed() Thread(" + renderThread.getId() + ")");
		renderThread.halt();
		try {
			renderThread.join();

			for (Iterator<Rain> iterator = raindrops.iterator(); iterator.hasNext();) {
				Rain raindrop = iterator.next();
				raindrop.release();
			}

			for (Iterator<LightFlare> iterator1 = lightFlares.iterator(); iterator1.hasNext();) {
				LightFlare lightflare = iterator1.next();
				lightflare.release();
			}

			for (Iterator<Bubble> iterator2 = bubbles.iterator(); iterator2.hasNext();) {
				Bubble bubble = iterator2.next();
				bubble.release();
			}

			// Clear sets
			bubbles.clear();
			butterflies.clear();
			raindrops.clear();
			lightFlares.clear();
			
			background.recycle();
			background = null;
			
			System.gc();
			
			Log.i("ServiceFree", "onSurfaceDestroyed() Thread(" + renderThread.getId() + ") Recyle success");
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onSurfaceDestroyed(surfaceHolder);
	}

	public final void onTouchEvent(MotionEvent motionEvent) {
		synchronized (surfaceHolder) {
			if (motionEvent != null) {
				int actionAndIndex = motionEvent.getAction();
				// Only the first pointer is tracked. Masking with ACTION_MASK removes the pointer
				// index bits.
				activePointerId = motionEvent.getPointerId(0);
				int pointerIndex = motionEvent
						.findPointerIndex(activePointerId);
				// ACTION_DOWN and ACTION_UP restart the 10-frame touch reaction; ACTION_MOVE only
				// moves the touch point and may add swipe steps.
				switch (actionAndIndex & MotionEvent.ACTION_MASK) {
				default:
					break;
				case MotionEvent.ACTION_DOWN:
					touchX = motionEvent.getX(pointerIndex);
					touchY = motionEvent.getY(pointerIndex);
					touchCountdown = 10;
					touchDownX = motionEvent.getX(pointerIndex);
					break;
				case MotionEvent.ACTION_MOVE:
					float touchNewX = motionEvent.getX(pointerIndex);
					touchX = motionEvent.getX(pointerIndex);
					touchY = motionEvent.getY(pointerIndex);
					// Distance from the down point, e.g. with threshold 120 a drag from x=100 to
					// x=250 gives 150 and adds 2 to swipeOffset for this event.
					touchNewX -= touchDownX;
					if (touchNewX > this.swipeThreshold)
						swipeOffset = swipeOffset + 2;
					else if (touchNewX + this.swipeThreshold < 0.0F)
						swipeOffset = swipeOffset - 2;
					break;
				case MotionEvent.ACTION_UP:
					touchX = motionEvent.getX(pointerIndex);
					touchY = motionEvent.getY(pointerIndex);
					touchCountdown = 10;
					break;
				}
			}
		}
	}

	/**
	 * A new RenderThread is created on every show because a halted thread has left its loop and
	 * cannot be started again; hiding only sets the stop flag and does not wait.
	 */
	public final void onVisibilityChanged(boolean visible) {
		Log.i("ServiceFree", "onVisibilityChanged():" + visible);
		synchronized (surfaceHolder) {
			if (visible) {
				renderThread = new RenderThread(this);
				renderThread.start();
				Log.i("ServiceFree", "Start: Thread(" + renderThread.getId() + ")");
			} else {
				renderThread.halt();
				Log.i("ServiceFree", "Stop: Thread(" + renderThread.getId() + ")");
			}
		}

		super.onVisibilityChanged(visible);
	}

	/**
	 * Geometry RenderThread computes when it loads a background: screen size, the bitmap's natural
	 * and scaled width, its horizontal offset, and the sprite scale that also sizes the score
	 * text.
	 */
	protected int screenWidth;
	protected int screenHeight;
	protected int backgroundWidth;
	protected int backgroundHeight;
	protected int scaledBackgroundWidth;
	protected float backgroundOffsetX;
	protected float backgroundScale;
	protected float scaleFactor;
	protected int lightFlareCounter;
	protected int lightFlareGroup;
	protected boolean lightFlareReady;

}
