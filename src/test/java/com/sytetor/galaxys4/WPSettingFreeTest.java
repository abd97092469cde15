/*
 * Builds WPSettingFree through Robolectric for each test and reads the preferences file that the
 * engine also reads. Preferences are clicked through their rows in the activity's list. The tests
 * check that every key is present and that the promo dialog shown on creation sends its positive
 * button to the store. They also check that the values in the file after creation equal a new
 * engine's fields, and that a picture list shows colored pictures and saves the chosen value.
 */
package com.sytetor.galaxys4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sytetor.galaxys4.leafgreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen, started as the system starts it, and the file it writes for the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class WPSettingFreeTest {

	private static final String STORE = "market://search?q=pub:Example+Apps";

	/**
	 * JUnit makes a new instance for each test method, so every test gets its own activity, and
	 * with it a newly shown promo dialog.
	 */
	private final WPSettingFree setting = Robolectric.buildActivity(WPSettingFree.class).setup().get();

	/**
	 * Mode 0 is MODE_PRIVATE, and the file name is the one the engine and Start use.
	 */
	private final SharedPreferences settings = setting
			.getSharedPreferences("galaxys4_leafgreen_settings_free", 0);

	/**
	 * Clicks a preference's row in the screen's list.
	 */
	private void click(Preference preference) {
		// Finds the preference's row by identity and clicks it. A preference that is not shown in
		// the list gets no click and no error, and the test then fails at its later assert.
		ListView list = setting.getListView();
		for (int position = 0; position < list.getCount(); position++)
			if (list.getItemAtPosition(position) == preference)
				list.performItemClick(null, position, position);
	}

	@Test
	public void itOpensWithEveryKeyAndThePromoWhoseTryItOpensTheStore() {
		// findPreference gives null for a missing key, and the key is used as the assert message
		// so the failure names it.
		for (String key : new String[] { "background", "background_slide", "background_time",
				"bubble_alow", "bubble_image", "bubble_number", "bubble_sound", "bubble_point",
				"bubble_reset", "raindrop_number", "lightflare_max", "lightflare_image",
				"butterfly_alow", "re_bubblemania", "re_fruitpop", "share_app" })
			assertNotNull(key, setting.findPreference(key));
		// The latest alert dialog is the promo that the activity showed during setup.
		AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(promo.isShowing());
		promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the main looper run the work the click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(STORE, shadowOf(setting).getNextStartedActivity().getDataString());
	}

	@Test
	public void theDefaultsItWritesAreTheEngines() {
		// The engine is created after the activity's setup has written its defaults, and it reads
		// the same file.
		LiveWallpaperEngine engine = (LiveWallpaperEngine) Robolectric
				.setupService(WPService.class).onCreateEngine();
		// getString falls back to "", so a missing list key makes parseInt throw and fail the test
		// instead of passing.
		assertEquals(engine.backgroundId, Integer.parseInt(settings.getString("background", "")));
		// A missing boolean key passes only when the engine's field equals the fallback given
		// here, true for background_slide.
		assertEquals(engine.backgroundSlideEnabled, settings.getBoolean("background_slide", true));
		assertEquals(engine.backgroundTime, Integer.parseInt(settings.getString("background_time", "")));
		assertEquals(engine.bubbleAllowed, settings.getBoolean("bubble_alow", false));
		assertEquals(engine.bubbleImage, Integer.parseInt(settings.getString("bubble_image", "")));
		assertEquals(engine.bubbleNumber, Integer.parseInt(settings.getString("bubble_number", "")));
		assertEquals(engine.bubbleSound, settings.getBoolean("bubble_sound", false));
		assertEquals(engine.bubblePoint, settings.getBoolean("bubble_point", true));
		assertEquals(engine.raindropCount, Integer.parseInt(settings.getString("raindrop_number", "")));
		assertEquals(engine.maxLightFlares, Integer.parseInt(settings.getString("lightflare_max", "")));
		assertEquals(engine.lightFlareImage, Integer.parseInt(settings.getString("lightflare_image", "")));
		assertEquals(engine.butterflyAllowed, settings.getBoolean("butterfly_alow", false));
	}

	@Test
	public void thePromoEntriesOpenTheStoreAndShareOpensAChooser() {
		click(setting.findPreference("re_bubblemania"));
		assertEquals(STORE, shadowOf(setting).getNextStartedActivity().getDataString());
		click(setting.findPreference("re_fruitpop"));
		assertEquals(STORE, shadowOf(setting).getNextStartedActivity().getDataString());
		click(setting.findPreference("share_app"));
		Intent chooser = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the share intent it wraps in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("market://details?id=com.sytetor.galaxys4.leafgreen",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aPictureListShowsEachEntryWithItsPictureAndStoresTheChoice() {
		// The cast fails if bubble_image is not a ListPreference.
		ListPreference bubbleImage = (ListPreference) setting.findPreference("bubble_image");
		click(bubbleImage);
		// Lets the picture dialog that the click opens be shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		ListAdapter rows = list.getAdapter();
		// The expected center color of each of the four pictures, in entry order. Picture 4 is the
		// bubble color that WallpaperTest also looks for in a frame.
		int[] colours = { 0xFF40C8F0, 0xFFF070C0, 0xFFF0E040, 0xFFE8F4FF };
		assertEquals(colours.length, rows.getCount());
		for (int position = 0; position < colours.length; position++) {
			// A null convertView makes the adapter build a new row for each position.
			View row = rows.getView(position, null, list);
			CheckedTextView check = (CheckedTextView) row.findViewById(R.id.check);
			BitmapDrawable picture = (BitmapDrawable) ((ImageView) row.findViewById(R.id.imageview))
					.getDrawable();
			// Samples the middle pixel; for example, a 60 by 60 picture is read at 30,30.
			assertEquals(colours[position], picture.getBitmap().getPixel(
					picture.getBitmap().getWidth() / 2, picture.getBitmap().getHeight() / 2));
			// The default, picture 4, is the current one
			assertEquals(position == 3, check.isChecked());
			// Each row's label must be the entry at the same index.
			assertEquals(bubbleImage.getEntries()[position], check.getText());
		}
		// Clicking the second row, at index 1, must store "2", the value that belongs to that
		// entry.
		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", settings.getString("bubble_image", null));
	}
}
