/*
 * Sets the banner layout as the screen's content and hands clicks on its banner view to a
 * BannerCloseListener that holds this activity.
 */
package com.sytetor.galaxys4;

import android.app.Activity;
import android.os.Bundle;

import com.sytetor.galaxys4.leafgreen.R;

/**
 * The banner that WPPreviewFree opens over itself; any click on the banner closes it.
 */
public class BannerStarted extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banner);
		// This has to come after setContentView, because until then the banner view is not in the
		// window and findViewById gives null.
		findViewById(R.id.banner).setOnClickListener(new BannerCloseListener(this));
	}
}
