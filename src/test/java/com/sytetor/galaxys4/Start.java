/*
 * Runs itself as a JUnit test from main so that Robolectric can set up the Android environment.
 * The command-line words travel through the start.args system property because JUnit builds the
 * test instance itself. The single test draws either a started activity's window or the
 * wallpaper's last frame into a bitmap and writes it as a PNG named after the first word.
 */
package com.sytetor.galaxys4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, and saves a picture of what it shows under
 * target/start/. Given an activity's class name (WPPreviewFree, WPSettingFree, BannerStarted or
 * DiggActivity) it starts that activity as the system would. Given "wallpaper" it writes each
 * key=value setting, runs the wallpaper through WallpaperHost, delivers each tap:X,Y and
 * drag:X1,Y1,X2,Y2 as touch events, and saves the last frame.
 */
@RunWith(RobolectricTestRunner.class)
public final class Start {

	public static void main(String[] args) {
		// The words are joined with spaces here and split again in start, so a word that itself
		// contains a space would turn into two.
		System.setProperty("start.args", String.join(" ", args));
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// The exit code is 0 only when the test passed, and each failure's trace is printed to
		// stderr first.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String[] args = System.getProperty("start.args").split(" ");
		// Only the exact first word "wallpaper" takes the wallpaper path; any other word is
		// treated as an activity class name.
		Bitmap picture = args[0].equals("wallpaper") ? wallpaper(args) : activity(args[0]);
		// For example, "wallpaper" is saved as target/start/wallpaper.png.
		File file = new File("target/start/" + args[0] + ".png");
		// Creates target/start if it is missing, since FileOutputStream cannot create folders.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture saved to " + file.getAbsolutePath());
	}

	private static Bitmap activity(String name) throws Exception {
		// Only DiggActivity lives in the appads package, and every other name is looked up in
		// com.sytetor.galaxys4. An unknown name throws ClassNotFoundException.
		String type = (name.equals("DiggActivity") ? "com.sytetor.game.appads." : "com.sytetor.galaxys4.") + name;
		Activity activity = Robolectric.buildActivity(Class.forName(type).asSubclass(Activity.class)).setup().get();
		// Runs what the activity posted to the main looper, so the picture shows its state after
		// that work.
		shadowOf(Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		return picture;
	}

	private static Bitmap wallpaper(String[] args) throws Exception {
		SharedPreferences.Editor settings = RuntimeEnvironment.getApplication()
				.getSharedPreferences("galaxys4_leafgreen_settings_free", 0).edit();
		for (String arg : args) {
			// "bubble_sound=true" is stored as a boolean and "bubble_number=10" as the string
			// "10". Words without exactly one "=", such as "wallpaper" or "tap:5,9", are skipped.
			String[] pair = arg.split("=");
			if (pair.length == 2 && (pair[1].equals("true") || pair[1].equals("false")))
				settings.putBoolean(pair[0], Boolean.parseBoolean(pair[1]));
			else if (pair.length == 2)
				settings.putString(pair[0], pair[1]);
		}
		// commit writes the values before the host below builds the engine, so the engine finds
		// them when it starts.
		settings.commit();
		WallpaperHost host = new WallpaperHost();
		host.engine.onVisibilityChanged(true);
		// 120 frames at no less than 16 ms each take about two seconds or more, so the scene has
		// time to fill before any gesture.
		host.awaitFrames(120);
		for (String arg : args) {
			// "drag:10,20,300,20" splits into drag, 10, 20, 300 and 20. A key=value word has no
			// tap or drag head, so it reaches continue and adds no wait.
			String[] at = arg.split("[:,]");
			if (at[0].equals("tap"))
				host.tap(Float.parseFloat(at[1]), Float.parseFloat(at[2]));
			else if (at[0].equals("drag"))
				host.drag(Float.parseFloat(at[1]), Float.parseFloat(at[2]),
						Float.parseFloat(at[3]), Float.parseFloat(at[4]));
			else
				continue;
			// Waits 15 frames after each gesture so the engine can react before the next one.
			host.awaitFrames(15);
		}
		// awaitFrames gives a copy, so the frame stays valid after the surface is destroyed below.
		Bitmap frame = host.awaitFrames(1);
		LiveWallpaperEngine engine = host.engine;
		// The engine's point count and sprite counts are printed alongside the saved frame.
		System.out.println("Point : " + engine.points + "; bubbles " + engine.bubbles.size()
				+ ", raindrops " + engine.raindrops.size() + ", butterflies "
				+ engine.butterflies.size() + ", light flares " + engine.lightFlares.size());
		// Stops drawing before destroying the surface, matching the order the tests tear the
		// engine down.
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(host);
		return frame;
	}
}
