/*
 * Preview screen that shows an ad banner and a clickable banner image and opens BannerStarted
 * right after creation. Its public View handlers set the live wallpaper, open this app's store
 * page or search the store. onSetWallpaper opens the picker with WPService preselected on Jelly
 * Bean and later, or the general chooser before that. Any result from that picker finishes this
 * activity. Pressing back opens DiggActivity instead of returning.
 */
package com.sytetor.galaxys4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sytetor.galaxys4.leafgreen.R;
import com.sytetor.game.appads.DiggActivity;

public class WPPreviewFree extends Activity {

	private AdView adView;

	/**
	 * The only request started here is the wallpaper picker (code 0), so returning from it closes
	 * the preview whatever the outcome.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back leads to DiggActivity, and this preview is closed.
		this.startActivity(new Intent(this, DiggActivity.class));
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_free);
		
		adView = findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder()
		 .b(AdRequest.a).b("TEST_DEVICE_ID")
		.a();
		adView.a(adRequest);
		
		ImageView bannerView = findViewById(R.id.bannerView);
		bannerView.setOnClickListener(new BannerLinkListener(this));
		
		// BannerStarted opens on top of the preview every time it is created.
		this.startActivity(new Intent(this, BannerStarted.class));
		
	}
	
	@Override
	public void onDestroy() {
		adView.a();
		super.onDestroy();
		System.gc();
		finish();
	}

	public void onMarketSytetor(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:Example+Apps"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.text_no_store, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPause() {
		adView.b();
		super.onPause();
	}

	@Override
	protected void onResume() {
		adView.c();
		super.onResume();
	}

	@SuppressLint("InlinedApi")
	public void onSetWallpaper(View view) {
		Intent intent = new Intent();
		// ACTION_CHANGE_LIVE_WALLPAPER exists from API 16, hence the InlinedApi suppression. The
		// component names WPService in the leafgreen package so the picker opens on this
		// wallpaper.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String packageName = "com.sytetor.galaxys4.leafgreen";
			String className = WPService.class.getCanonicalName();
			ComponentName component = new ComponentName(packageName, className);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					component);
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			Toast.makeText(this, R.string.text_show_free, Toast.LENGTH_LONG)
					.show();
		}
		try {
			// If no activity handles the intent, a toast appears instead of a crash.
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					"Please find another way to choose live wallpaper !",
					Toast.LENGTH_LONG).show();
		}
	}
	
	@Override

	public void onStart() {

	    super.onStart();

	    EasyTracker.a((Context) this).a(this);

	}

	@Override

	public void onStop() {

	    super.onStop();

	    EasyTracker.a((Context) this).a();
	    
	    System.gc();
	}

	public void onVoteAppFree(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.sytetor.galaxys4.leafgreen"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.text_no_store, Toast.LENGTH_LONG).show();
		}
	}

}
