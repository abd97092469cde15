/*
 * Starts a view of the publisher's store search from the settings activity. If no app can take the
 * market link, the click shows a long text_no_store toast instead of failing.
 */
package com.sytetor.galaxys4;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

import com.sytetor.galaxys4.leafgreen.R;

/**
 * Opens the store from the Fruit Pop entry of the WPSettingFree screen it was built for.
 */
final class FruitPopClickListener implements Preference.OnPreferenceClickListener {

	final WPSettingFree setting;

	FruitPopClickListener(WPSettingFree setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		try {
			setting.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Example+Apps")));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(setting, R.string.text_no_store, Toast.LENGTH_LONG).show();
		}
		// Returning true marks the click as handled, even on the toast path.
		return true;
	}
}
