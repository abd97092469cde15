/*
 * Closes the held DiggActivity on any click without inspecting the clicked view.
 */
package com.sytetor.game.appads;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final DiggActivity activity;

	FinishClickListener(DiggActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
