/*
 * Routes every click on its attached view to DiggActivity.switchApps, whichever view fired.
 */
package com.sytetor.game.appads;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
	final DiggActivity activity;

	ActivityClickListener(DiggActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.switchApps();
	}
}
