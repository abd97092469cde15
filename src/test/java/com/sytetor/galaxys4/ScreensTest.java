/*
 * Starts WPPreviewFree and BannerStarted through Robolectric's activity controller and reads back
 * what they started from the shadow's queue of started intents. Each getNextStartedActivity call
 * removes the oldest entry, so the asserts must follow the clicks in order, and the banner that is
 * launched during setup comes out first. With checkActivities(true), an intent that no activity
 * resolves makes startActivity throw, which plays a phone without a store app.
 */
package com.sytetor.galaxys4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.sytetor.galaxys4.leafgreen.R;
import com.sytetor.game.appads.DiggActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The preview screen and the banner it opens, started as the system starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The search link that both the marketSytetor button and the banner picture are expected to
	 * open.
	 */
	private static final String STORE = "market://search?q=pub:Example+Apps";

	@Test
	public void thePreviewOpensTheBannerAndItsButtonsStartTheStoreAndThePicker() {
		WPPreviewFree preview = Robolectric.buildActivity(WPPreviewFree.class).setup().get();
		ShadowActivity shadow = shadowOf(preview);
		// The banner is started during setup, before any click, so it must be taken off the queue
		// first or every later read would be off by one.
		assertEquals(BannerStarted.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		preview.findViewById(R.id.marketSytetor).performClick();
		assertEquals(STORE, shadow.getNextStartedActivity().getDataString());
		preview.findViewById(R.id.bannerView).performClick();
		assertEquals(STORE, shadow.getNextStartedActivity().getDataString());
		// voteApp opens the app's own details page instead of the search.
		preview.findViewById(R.id.voteApp).performClick();
		assertEquals("market://details?id=com.sytetor.galaxys4.leafgreen",
				shadow.getNextStartedActivity().getDataString());
		preview.findViewById(R.id.setWallpaper).performClick();
		// The picker is started for a result, so it sits in the for-result queue rather than the
		// plain one read above.
		Intent picker = shadow.getNextStartedActivityForResult().intent;
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		assertEquals(new ComponentName("com.sytetor.galaxys4.leafgreen", WPService.class.getName()),
				picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// Feeding back a cancelled result is what makes the preview finish.
		shadow.receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertTrue(preview.isFinishing());
	}

	@Test
	public void withoutAStoreAppTheStoreButtonsShowAMessage() {
		// Turns resolution checking on before the preview is built, so every market intent fails
		// and each of the two clicks below must show a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WPPreviewFree preview = Robolectric.buildActivity(WPPreviewFree.class).setup().get();
		preview.findViewById(R.id.marketSytetor).performClick();
		preview.findViewById(R.id.voteApp).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(preview.getString(R.string.text_no_store), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnThePreviewOpensTheExitPromo() {
		WPPreviewFree preview = Robolectric.buildActivity(WPPreviewFree.class).setup().get();
		// Drains the banner intent so that the next one read is the one that back starts.
		shadowOf(preview).getNextStartedActivity();
		// Back both starts the exit promo and finishes the preview.
		preview.onBackPressed();
		assertEquals(DiggActivity.class.getName(),
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
		assertTrue(preview.isFinishing());
	}

	@Test
	public void aClickOnTheBannerClosesIt() {
		BannerStarted banner = Robolectric.buildActivity(BannerStarted.class).setup().get();
		banner.findViewById(R.id.banner).performClick();
		assertTrue(banner.isFinishing());
	}
}
