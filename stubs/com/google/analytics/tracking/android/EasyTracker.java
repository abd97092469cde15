package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service's activity tracker, which is not rebuilt here: it takes the
 * calls the screens make and sends nothing.
 */
public final class EasyTracker {

	private static EasyTracker tracker;

	/**
	 * Gives the one tracker.
	 */
	public static EasyTracker a(Context context) {
		if (tracker == null)
			tracker = new EasyTracker();
		return tracker;
	}

	/**
	 * Marks an activity's start.
	 */
	public void a(Activity activity) {
	}

	/**
	 * Marks an activity's stop.
	 */
	public void a() {
	}
}
