/*
 * Shows the digg layout and wires promoView to an ActivityClickListener and closeView to a
 * FinishClickListener, each holding this activity. It then schedules a FinishHandler message that
 * ends the screen after SHOW_TIME unless a click ended it first.
 */
package com.sytetor.game.appads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.sytetor.galaxys4.leafgreen.R;

/**
 * The exit promo screen: a click on the promo opens the store, and the close control or the
 * FinishHandler's message, sent when the screen opens, closes it.
 */
public class DiggActivity extends Activity {

	/**
	 * How long the promo stays open, in milliseconds
	 */
	private static final long SHOW_TIME = 5000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digg);
		findViewById(R.id.promoView).setOnClickListener(new ActivityClickListener(this));
		findViewById(R.id.closeView).setOnClickListener(new FinishClickListener(this));
		// Message 0 is sent through the main looper after 5000 ms. The test finds the screen still
		// open at 4 s and finishing by 6 s.
		new FinishHandler(this).sendEmptyMessageDelayed(0, SHOW_TIME);
	}

	/**
	 * Leaves the promo for the store.
	 */
	final void switchApps() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Example+Apps")));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.text_no_store, Toast.LENGTH_LONG).show();
		}
		// finish runs on both paths, so the promo closes even when there is no store and the toast
		// shows.
		finish();
	}
}
