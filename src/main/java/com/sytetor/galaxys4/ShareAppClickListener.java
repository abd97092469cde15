/*
 * Builds a plain-text ACTION_SEND intent that carries the app's market details link and starts it
 * from the settings activity through a chooser. The chooser's title is the clicked preference's
 * own title.
 */
package com.sytetor.galaxys4;

import android.content.Intent;
import android.preference.Preference;

/**
 * Shares the app's store link through a chooser from the WPSettingFree screen it was built for.
 */
final class ShareAppClickListener implements Preference.OnPreferenceClickListener {

	final WPSettingFree setting;

	ShareAppClickListener(WPSettingFree setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				"market://details?id=com.sytetor.galaxys4.leafgreen");
		setting.startActivity(Intent.createChooser(intent, preference.getTitle()));
		// Returning true marks the click as handled.
		return true;
	}
}
