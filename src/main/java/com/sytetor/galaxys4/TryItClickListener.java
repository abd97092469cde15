/*
 * When its dialog button is pressed, starts a view of the publisher's store search from the
 * settings activity. If no app handles market links, it shows a long text_no_store toast instead.
 * Neither the dialog nor the index of the button is consulted.
 */
package com.sytetor.galaxys4;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sytetor.galaxys4.leafgreen.R;

/**
 * Opens the store from the "Try it" button of the promo dialog of the WPSettingFree screen it was
 * built for.
 */
final class TryItClickListener implements DialogInterface.OnClickListener {

	final WPSettingFree setting;

	TryItClickListener(WPSettingFree setting) {
		this.setting = setting;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			setting.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Example+Apps")));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(setting, R.string.text_no_store, Toast.LENGTH_LONG).show();
		}
	}
}
