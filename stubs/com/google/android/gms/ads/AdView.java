package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, which is not rebuilt here: an empty view that the layouts
 * hold, taking the calls the screens make and showing no ad.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads an ad: the stand-in has none to load.
	 */
	public void a(AdRequest request) {
	}

	/**
	 * Destroys the view's ad.
	 */
	public void a() {
	}

	/**
	 * Pauses the view's ad.
	 */
	public void b() {
	}

	/**
	 * Resumes the view's ad.
	 */
	public void c() {
	}
}
