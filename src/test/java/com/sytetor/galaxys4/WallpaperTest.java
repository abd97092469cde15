/*
 * Each test starts a WallpaperHost, makes the engine visible and waits for its first frame, then
 * checks frames, engine fields or sounds. The After method destroys the surface so drawing stops
 * before the next test. Reads of the bubble list and the taps that follow are done while holding
 * the host's monitor, so no frame can be posted in between.
 */
package com.sytetor.galaxys4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.sytetor.galaxys4.leafgreen.R;
import com.sytetor.galaxys4.motion.Bubble;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * The live wallpaper as the system runs it: WPService's engine on a WallpaperHost surface.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * The same file that WPSettingFree writes and the engine reads.
	 */
	private final SharedPreferences settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences("galaxys4_leafgreen_settings_free", 0);

	private WallpaperHost host;

	private WallpaperHost start() throws InterruptedException {
		host = new WallpaperHost();
		host.engine.onVisibilityChanged(true);
		host.awaitFrames(1);
		return host;
	}

	@After
	public void destroySurface() {
		// host is null when a test has already destroyed the surface itself.
		if (host != null)
			host.engine.onSurfaceDestroyed(host);
	}

	@Test
	public void framesShowTheBackgroundAndTheSprites() throws Exception {
		// Two bubbles by then, as one may rise at the right edge with none of its inside shown
		Bitmap frame = start().awaitFrames(120);
		// Collects every distinct color in the frame, so each expected color only has to appear
		// somewhere.
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		Set<Integer> colours = new HashSet<>();
		for (int pixel : pixels)
			colours.add(pixel);
		// The background, a raindrop and a bubble of the default picture 4
		assertTrue(colours.contains(0xFF1E4D2B));
		assertTrue(colours.contains(0xFF7FB2FF));
		assertTrue(colours.contains(0xFFE8F4FF));
	}

	@Test
	public void aTapOnABubblePopsItCountsAPointAndPlaysTheSound() throws Exception {
		// Turns points on before the engine starts, so a pop is counted.
		settings.edit().putBoolean("bubble_point", true).commit();
		start();
		synchronized (host) {
			Bubble bubble = (Bubble) host.engine.bubbles.iterator().next();
			// Taps 300 px right of and 300 px above the bubble's position, which must not pop it,
			// so points stay at 0.
			host.tap(bubble.posX + 300, bubble.posY - 300);
		}
		host.awaitFrames(20);
		assertEquals(0, host.engine.points);
		synchronized (host) {
			// The first bubble, number 1, is a large one: 30 is half its unscaled size, the point
			// the pop is measured from
			Bubble bubble = (Bubble) host.engine.bubbles.iterator().next();
			// For example, at a backgroundScale of 1.5 the tap lands 45 px right of and below the
			// bubble's position.
			host.tap(bubble.posX + 30 * host.engine.backgroundScale,
					bubble.posY + 30 * host.engine.backgroundScale);
		}
		// Leaves 30 frames for the pop to be counted and the sound to be played.
		host.awaitFrames(30);
		assertEquals(1, host.engine.points);
		// Either of the two bubble sounds is accepted, so the test does not depend on which one
		// the engine picks.
		assertTrue(shadowOf(host.engine.soundPool).wasResourcePlayed(R.raw.bubble)
				|| shadowOf(host.engine.soundPool).wasResourcePlayed(R.raw.bubble2));
	}

	@Test
	public void aDragPastTheThresholdShiftsTheSprites() throws Exception {
		start();
		synchronized (host) {
			// Holding the monitor keeps frames from being posted while the offset is read between
			// moves.
			float threshold = host.engine.swipeThreshold;
			host.touch(MotionEvent.ACTION_DOWN, 300, 600);
			// One pixel short of the threshold leaves the offset at 0, and one pixel past it gives
			// 2.
			host.touch(MotionEvent.ACTION_MOVE, 300 + threshold - 1, 600);
			assertEquals(0, host.engine.swipeOffset);
			host.touch(MotionEvent.ACTION_MOVE, 300 + threshold + 1, 600);
			assertEquals(2, host.engine.swipeOffset);
			// Moving to the other side of the threshold, and then staying there with a second
			// move, must end at -2.
			host.touch(MotionEvent.ACTION_MOVE, 300 - threshold - 1, 600);
			host.touch(MotionEvent.ACTION_MOVE, 300 - threshold - 1, 600);
			assertEquals(-2, host.engine.swipeOffset);
		}
	}

	@Test
	public void eachSettingReachesTheEngineAndResetZeroesThePoints() throws Exception {
		start();
		LiveWallpaperEngine engine = host.engine;
		settings.edit().putString("bubble_image", "2").commit();
		// This assert comes straight after commit, so it relies on the engine's change listener
		// running before commit returns.
		assertEquals(2, engine.bubbleImage);
		// Bubbles switch pictures, recycling the old ones, and drawing goes on
		host.awaitFrames(30);
		engine.points = 7;
		// Setting the reset key zeroes the points, and the engine writes the key back to false, as
		// the next assert checks.
		settings.edit().putBoolean("bubble_reset", true).commit();
		assertEquals(0, engine.points);
		assertFalse(settings.getBoolean("bubble_reset", true));
		// Many keys in one commit, each of which must reach its own engine field.
		settings.edit().putString("background", "2").putBoolean("background_slide", true)
				.putString("background_time", "30").putBoolean("bubble_alow", false)
				.putString("bubble_number", "10").putBoolean("bubble_sound", false)
				.putBoolean("bubble_point", true).putString("raindrop_number", "16")
				.putString("lightflare_image", "2").putBoolean("butterfly_alow", false).commit();
		assertEquals(2, engine.backgroundId);
		assertTrue(engine.backgroundSlideEnabled);
		assertEquals(30, engine.backgroundTime);
		assertFalse(engine.bubbleAllowed);
		assertEquals(10, engine.bubbleNumber);
		assertFalse(engine.bubbleSound);
		assertTrue(engine.bubblePoint);
		assertEquals(16, engine.raindropCount);
		assertEquals(2, engine.lightFlareImage);
		assertFalse(engine.butterflyAllowed);
	}

	@Test
	public void hidingHaltsDrawingShowingRestartsItAndADestroyedSurfaceReleasesTheSprites()
			throws Exception {
		start().awaitFrames(10);
		host.engine.onVisibilityChanged(false);
		// The 100 ms let a frame that was being drawn post, so no new post may appear in the 200
		// ms after.
		Thread.sleep(100);
		int posts = host.posts();
		Thread.sleep(200);
		assertEquals(posts, host.posts());
		// Showing the engine again must start posting frames, which awaitFrames then sees.
		host.engine.onVisibilityChanged(true);
		host.awaitFrames(5);
		Bubble bubble = (Bubble) host.engine.bubbles.iterator().next();
		host.engine.onSurfaceDestroyed(host);
		assertTrue(host.engine.bubbles.isEmpty() && host.engine.raindrops.isEmpty());
		// Destroying the surface empties the sprite lists and drops the bubble's bitmap and the
		// background.
		assertNull(bubble.bitmap);
		assertNull(host.engine.background);
		// Clearing host keeps the After method from destroying the surface a second time.
		host = null;
	}
}
