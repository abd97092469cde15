/*
 * Live wallpaper service whose engines each read and watch the private settings file that
 * WPSettingFree edits.
 */
package com.sytetor.galaxys4;

import android.service.wallpaper.WallpaperService;

public class WPService extends WallpaperService {

	public final String settingsName = "galaxys4_leafgreen_settings_free";

	public WPService() {
	}

	public Engine onCreateEngine() {
		return new LiveWallpaperEngine(this, getSharedPreferences(settingsName,
				MODE_PRIVATE));
	}
}
