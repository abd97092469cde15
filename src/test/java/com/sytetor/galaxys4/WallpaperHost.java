/*
 * Whatever thread the engine draws on calls lockCanvas and unlockCanvasAndPost, while test threads
 * call awaitFrames, posts and the touch methods. The frame count and the posted picture are
 * therefore guarded by this object's monitor, and each post wakes the waiters. lockCanvas sleeps
 * so that posts come at least FRAME_TIME apart, and unlockCanvasAndPost copies the drawing into a
 * second bitmap. Callers start drawing with onVisibilityChanged(true) and end it with
 * onSurfaceDestroyed.
 */
package com.sytetor.galaxys4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the system's part for the live wallpaper under Robolectric: creates WPService, asks it for
 * its engine, hands the engine a surface backed by a portrait phone-sized bitmap that posts frames
 * at a display's pace, and delivers touch events only while the engine has them enabled, as the
 * window does.
 */
final class WallpaperHost implements SurfaceHolder {

	/**
	 * A 720 by 1280 portrait surface, which getSurfaceFrame reports to the engine.
	 */
	static final int WIDTH = 720, HEIGHT = 1280;

	/**
	 * A display's pace: a frame each 16 ms, about 60 a second
	 */
	private static final long FRAME_TIME = 16;

	final LiveWallpaperEngine engine;

	/**
	 * The engine draws into surface. Only a frame completed by unlockCanvasAndPost reaches posted,
	 * so awaitFrames never returns a half-drawn frame.
	 */
	private final Bitmap surface = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

	private final Bitmap posted = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

	/**
	 * The number of frames posted since construction, read and written only under the monitor.
	 */
	private int posts;

	/**
	 * lastPost paces lockCanvas. downTime is the time of the last DOWN, shared by the MOVE and UP
	 * events that follow it.
	 */
	private long lastPost, downTime;

	WallpaperHost() {
		// setupService creates the service and runs onCreate. The cast fails if the service's
		// engine is not a LiveWallpaperEngine.
		engine = (LiveWallpaperEngine) Robolectric.setupService(WPService.class).onCreateEngine();
		// Handing over this holder gives the engine its surface before any drawing.
		engine.onSurfaceCreated(this);
	}

	/**
	 * Waits until count more frames are posted, and gives a copy of the last one.
	 */
	synchronized Bitmap awaitFrames(int count) throws InterruptedException {
		// The count is relative to now. For example, with 40 posts so far and count 15, this waits
		// for post 55.
		int until = posts + count;
		// Gives up after 10 s. wait(100) re-checks at least every 100 ms, and notifyAll in
		// unlockCanvasAndPost wakes it sooner.
		long deadline = System.currentTimeMillis() + 10000;
		while (posts < until && System.currentTimeMillis() < deadline)
			wait(100);
		if (posts < until)
			throw new IllegalStateException("no frame posted");
		// Returns a copy, so later posts do not change what the caller holds.
		return posted.copy(Bitmap.Config.ARGB_8888, false);
	}

	synchronized int posts() {
		return posts;
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Moves the finger from the first point to the second in ten steps.
	 */
	void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int step = 1; step <= 10; step++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	void touch(int action, float x, float y) {
		// WallpaperService.Engine sets FLAG_NOT_TOUCHABLE in mWindowFlags while touch events are
		// disabled, so those gestures are dropped here as the window would drop them.
		int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
		if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0)
			return;
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		// MotionEvent.obtain with meta state 0, so the event carries no modifier keys.
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		engine.onTouchEvent(event);
		// The event is recycled once the engine returns, so the engine must not keep it.
		event.recycle();
	}

	@Override
	public Canvas lockCanvas() {
		// For example, with the last post at 1000 and now at 1010, this sleeps 6 ms. On the first
		// call lastPost is 0, so there is no wait.
		long wait = lastPost + FRAME_TIME - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the drawing thread can still see it.
				Thread.currentThread().interrupt();
			}
		}
		// Each lock gives a new Canvas over the same bitmap, so anything not redrawn stays from
		// the frame before.
		return new Canvas(surface);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public synchronized void unlockCanvasAndPost(Canvas canvas) {
		// Clears to transparent first, so transparent parts of the new frame do not show the
		// previous posted frame through them.
		posted.eraseColor(0);
		new Canvas(posted).drawBitmap(surface, 0, 0, null);
		posts++;
		lastPost = System.currentTimeMillis();
		// Wakes every awaitFrames caller so each one can re-check its count.
		notifyAll();
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, WIDTH, HEIGHT);
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public Surface getSurface() {
		// No Surface is given, so the engine must draw only through lockCanvas.
		return null;
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}
}
