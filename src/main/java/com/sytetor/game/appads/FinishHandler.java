/*
 * Finishes the held DiggActivity when any message arrives, whatever its contents.
 */
package com.sytetor.game.appads;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
	final DiggActivity activity;

	FinishHandler(DiggActivity activity) {
		// Binds to the creating thread's Looper, which that thread must already have.
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.finish();
	}
}
