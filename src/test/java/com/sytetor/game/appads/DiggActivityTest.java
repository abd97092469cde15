/*
 * Builds a DiggActivity through Robolectric for each test and checks each way it closes. A
 * promoView click starts the store search and finishes, a closeView click finishes, and the
 * delayed message finishes it once the looper's clock passes SHOW_TIME.
 */
package com.sytetor.game.appads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytetor.galaxys4.leafgreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The exit promo screen: its promo, its close control and its timed message each close it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiggActivityTest {

	private final DiggActivity promo = Robolectric.buildActivity(DiggActivity.class).setup().get();

	@Test
	public void thePromoOpensTheStoreAndCloses() {
		promo.findViewById(R.id.promoView).performClick();
		assertEquals("market://search?q=pub:Example+Apps",
				shadowOf(promo).getNextStartedActivity().getDataString());
		assertTrue(promo.isFinishing());
	}

	@Test
	public void theCloseControlCloses() {
		promo.findViewById(R.id.closeView).performClick();
		assertTrue(promo.isFinishing());
	}

	@Test
	public void theTimedMessageCloses() {
		// After 4 s of looper time the 5000 ms message is still pending, so the screen stays open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(promo.isFinishing());
		// Two more seconds bring the total to 6 s, past 5000 ms, so the message has run and the
		// screen is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(promo.isFinishing());
	}
}
