/*
 * Click handler that requests garbage collection, then finishes the BannerStarted activity it was
 * built with.
 */
package com.sytetor.galaxys4;

import android.view.View;

final class BannerCloseListener implements View.OnClickListener {

	final BannerStarted banner;
	
	BannerCloseListener(BannerStarted banner) {
		this.banner = banner;
	}
	
	@Override
	public final void onClick(View v) {
		System.gc();
		banner.finish();
	}
	
}
