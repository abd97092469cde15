/*
 * Passes a click on the preview's banner picture on to WPPreviewFree.onMarketSytetor, along with
 * the clicked view.
 */
package com.sytetor.galaxys4;

import android.view.View;

/**
 * Opens the store from the banner picture of the WPPreviewFree screen it was built for.
 */
final class BannerLinkListener implements View.OnClickListener {

	final WPPreviewFree preview;

	BannerLinkListener(WPPreviewFree preview) {
		this.preview = preview;
	}

	@Override
	public final void onClick(View v) {
		preview.onMarketSytetor(v);
	}
}
