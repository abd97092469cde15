/*
 * Settings screen that points the preference framework at the same private file WPService gives
 * each engine, so edits made here reach the running engine's preference listener. On every
 * creation it loads an ad banner and wires click listeners to two promotion entries and a share
 * entry. It also shows a promotion dialog each time. onDestroy unregisters the preference listener
 * added in onCreate and dismisses the dialog.
 */
package com.sytetor.galaxys4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sytetor.galaxys4.leafgreen.R;
import com.sytetor.galaxys4.motion.IconPreferenceScreen;

import java.util.Random;

public class WPSettingFree extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private Random random = new Random();

	private int promoIndex = 1;
	
	private AdView adView;

	private AlertDialog promoDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before addPreferencesFromResource so the preferences built from XML read and
		// write this file instead of the default one.
		getPreferenceManager().setSharedPreferencesName(
				"galaxys4_leafgreen_settings_free");
		setContentView(R.layout.setting_free);
		addPreferencesFromResource(R.xml.setting_free);

		// Random value from 1 to 4.
		promoIndex = random.nextInt(4) + 1;
		
		adView = findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder()
		 .b(AdRequest.a).b("TEST_DEVICE_ID")
		.a();
		adView.a(adRequest);
		
		// The cast requires these keys to be IconPreferenceScreen entries in the settings XML, and
		// findPreference returns null for an absent key.
		IconPreferenceScreen bubbleMania = (IconPreferenceScreen) findPreference("re_bubblemania");
		bubbleMania.setIcon(getResources().getDrawable(R.drawable.re_bubblemania));
		bubbleMania.setOnPreferenceClickListener(new BubbleManiaClickListener(this));
		
		IconPreferenceScreen fruitPop = (IconPreferenceScreen) findPreference("re_fruitpop");
		fruitPop.setIcon(getResources().getDrawable(R.drawable.re_fruitpop));
		fruitPop.setOnPreferenceClickListener(new FruitPopClickListener(this));
		
		SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		preferences.registerOnSharedPreferenceChangeListener(this);
		
		PreferenceScreen shareApp = (PreferenceScreen) findPreference("share_app");
		shareApp.setOnPreferenceClickListener(new ShareAppClickListener(this));

		// The positive button runs TryItClickListener; the negative button has no listener and
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.re_bubblemania);
		builder.setTitle(R.string.re_bubblemania);
		builder.setPositiveButton(R.string.promo_tryit, new TryItClickListener(this));
		builder.setNegativeButton(R.string.promo_notnow, null);
		promoDialog = builder.create();
		promoDialog.show();

	}

	@Override
	protected void onDestroy() {
		SharedPreferences prefs = getPreferenceManager()
				.getSharedPreferences();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		promoDialog.dismiss();
		adView.a();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		adView.b();
		super.onPause();
	}

	@Override
	protected void onResume() {
		adView.c();
		super.onResume();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	@Override
	public void onStart() {

	    super.onStart();

	    EasyTracker.a((Context) this).a(this);

	}

	@Override

	public void onStop() {

	    super.onStop();

	    EasyTracker.a((Context) this).a();

	}
}
