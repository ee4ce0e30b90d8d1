/*
 * Robolectric tests that open the settings screen, WallpaperSetting, tap its rows and check what
 * lands in the default SharedPreferences, in ComplexPreferences and in the background file that
 * Scene reads. On a fresh screen a row's first tap goes through the ad, and its action runs when
 * the ad closes, so helpers that need the target screen tap twice. Recorder replaces painting with
 * counting, so tests can check what a Scene draws.
 */
package com.ralrinia.mynamemovingscreenlwp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralrinia.mynamemovingscreenlwp.pref.ComplexPreferences;
import com.ralrinia.mynamemovingscreenlwp.pref.ObjectPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Robolectric gives each test a fresh application, so these fields start from empty
	 * preferences in every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
	private final ComplexPreferences complex = ((ObjectPreference) app).getComplexPreference();
	/**
	 * The same path Scene.loadBackground reads.
	 */
	private final File background = new File(Environment.getExternalStorageDirectory(), "TempC/appbg1.jpg");

	private WallpaperSetting open() {
		// setup() takes the activity through create, start and resume to a visible state.
		return Robolectric.buildActivity(WallpaperSetting.class).setup().get();
	}

	/** Returns what a row started; a fresh screen's first tap shows the ad. */
	private Intent tap(WallpaperSetting settings, int id) {
		settings.findViewById(id).performClick();
		// Removes and returns the next started Intent, or null when the click started nothing.
		return shadowOf(settings).getNextStartedActivity();
	}

	/** Opens the screen behind a row; the second tap skips the ad. */
	private <T extends Activity> T openFrom(int rowId, Class<T> type) {
		WallpaperSetting settings = open();
		tap(settings, rowId);
		// The second tap's Intent builds the target, so the target receives whatever extras the
		// settings screen sent.
		return Robolectric.buildActivity(type, tap(settings, rowId)).setup().get();
	}

	private void writeImage(File file, int width, int color) throws Exception {
		Bitmap image = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		image.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// BitmapFactory reads the format from the bytes, so PNG data under a .jpg name still
			// decodes.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void assertDisplaySized(Bitmap bitmap) {
		// Zero when WIDTH or HEIGHT is absent, which fails against any decoded bitmap.
		assertEquals(pref.getInt("WIDTH", 0), bitmap.getWidth());
		assertEquals(pref.getInt("HEIGHT", 0), bitmap.getHeight());
	}

	/**
	 * Overrides just the calls Scene makes: texts are recorded, lines and circles counted, and the
	 * background's width kept; nothing is painted.
	 */
	static class Recorder extends Canvas {
		final List<String> texts = new ArrayList<>();
		int lines, circles, backgroundWidth;

		Recorder() {
			// The backing bitmap gives Scene a 320 by 480 canvas.
			super(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			lines++;
		}

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			circles++;
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			backgroundWidth = bitmap.getWidth();
		}
	}

	@Test
	public void launcherOpensSettingsThatSeedMissingTextsAndTheBackground() {
		// One text stored before launch must survive, while the missing ones, such as Rotate, get
		// the defaults.
		complex.putObject("LRcorner", new FontDetails(Color.BLUE, "Mine", 30, "fonts/1.ttf"));
		complex.commit();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher entry must be WallpaperSetting.
		assertEquals(WallpaperSetting.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(WallpaperSetting.class, launch).setup();

		assertEquals("Mine", complex.getObject("LRcorner", FontDetails.class).text);
		assertEquals("fonts/16.ttf", complex.getObject("Rotate", FontDetails.class).fontPath);
		assertDisplaySized(BitmapFactory.decodeFile(background.getPath()));
	}

	@Test
	public void togglesStoreEffectsAndFlagUpdatesOnlyAfterTheFirstLoad() {
		WallpaperSetting settings = open();
		assertTrue(pref.getBoolean("RAIN", false));
		// The first load writes RAIN without raising ISUPDATE; only the later toggle sets it.
		assertFalse(pref.contains("ISUPDATE"));

		settings.findViewById(R.id.tbSmokeForSetting).performClick();
		// Smoke starts on, so one click turns SMOKE off.
		assertFalse(pref.getBoolean("SMOKE", true));
		assertTrue(pref.getBoolean("ISUPDATE", false));
	}

	@Test
	public void galleryPickIsSavedAsBackgroundAndCancelChangesNothing() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WallpaperSetting settings = open();
		ShadowActivity shadow = shadowOf(settings);
		settings.findViewById(R.id.rippleGalleryImgForSetting).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The result must come back under request code 10.
		assertEquals(10, pick.requestCode);

		shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		// A cancelled pick changes nothing, so BG stays unset.
		assertFalse(pref.contains("BG"));

		File picked = new File(app.getCacheDir(), "picked.png");
		writeImage(picked, 2000, Color.YELLOW);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Polls up to 100 times, 50 ms apart (5 s in all), running the due main-looper tasks each
		// round, since the save is not done when receiveResult returns.
		for (int i = 0; i < 100 && !pref.getBoolean("BG", false); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
		Bitmap saved = BitmapFactory.decodeFile(background.getPath());
		assertDisplaySized(saved);
		assertEquals(Color.YELLOW, saved.getPixel(10, 10));
		assertEquals(500, BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/tmp.jpg").getWidth());
	}

	@Test
	public void storeRowsOpenTheStoreAndShare() {
		WallpaperSetting settings = open();
		assertEquals("market://details?id=" + app.getPackageName(),
				tap(settings, R.id.rippleRateUsForSetting).getDataString());
		// The share text must hold the app name and, after it, the store details link for this
		// package.
		assertTrue(tap(settings, R.id.rippleShareForSetting).getStringExtra(Intent.EXTRA_TEXT)
				.matches(".*" + app.getString(R.string.app_name) + ".*details\\?id=" + app.getPackageName()));
		for (int id : new int[] { R.id.rippleMoreForSetting, R.id.ivGetMoreForSetting })
			assertTrue(tap(settings, id).getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void eachDeferredActionRunsWhenTheAdClosesAndDirectlyAfterThat() {
		// ids and opened pair by index; the wallpaper row is matched by action, since its Intent
		// names no component.
		int[] ids = { R.id.ivPreviewForSetting, R.id.rippleBackgroundImgForSetting,
				R.id.rippleAddImageImgForSetting, R.id.btnSetAsWallpaperForSetting };
		String[] opened = { PreviewScreen.class.getName(), GalleryActivity.class.getName(),
				AddImage.class.getName(), WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER };
		for (int i = 0; i < ids.length; i++) {
			WallpaperSetting settings = open();
			// The first tap runs the action when the ad closes, the second runs it directly; both
			// must start the same target.
			for (int n = 0; n < 2; n++) {
				Intent next = tap(settings, ids[i]);
				assertEquals(opened[i], next.getComponent() != null ? next.getComponent().getClassName()
						: next.getAction());
			}
		}
	}

	@Test
	public void setAsWallpaperNamesThisLiveWallpaperWhoseEngineRunsFrames() throws Exception {
		Intent chooser = tap(open(), R.id.btnSetAsWallpaperForSetting);
		// GET_META_DATA lets WallpaperInfo read the wallpaper meta-data of the service that the
		// chooser names.
		WallpaperInfo info = new WallpaperInfo(app, app.getPackageManager().resolveService(
				new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(
						chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)),
				PackageManager.GET_META_DATA));
		assertEquals(BallShakeActivity.class.getName(), info.getServiceName());

		pref.edit().putBoolean("ISUPDATE", true).commit();
		// Becoming visible posts the first frame; idle runs it, and its update clears ISUPDATE.
		Robolectric.setupService(BallShakeActivity.class).onCreateEngine().onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pref.getBoolean("ISUPDATE", true));
	}

	@Test
	public void previewDrawsTheBackgroundTheFourTextsAndTheEffects() {
		Activity screen = openFrom(R.id.ivPreviewForSetting, PreviewScreen.class);
		Recorder canvas = new Recorder();
		((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).draw(canvas);

		// KEYS order is LRcorner, FoursideTravel, Rotate, Center, and the seeded Rotate and Center
		// texts are both Text3.
		assertArrayEquals(new String[] { "Text1", "Text2", "Text3", "Text3" }, canvas.texts.toArray());
		assertEquals(12, canvas.lines);
		// All effects are on by default: 12 rain lines, 5 smoke and 8 bubble circles.
		assertEquals(5 + 8, canvas.circles);
		assertEquals(pref.getInt("WIDTH", 0), canvas.backgroundWidth);
	}

	@Test
	public void effectsThatAreOffAreNotDrawnAndFlagsReloadTheSceneOnce() throws Exception {
		open();
		pref.edit().putBoolean("RAIN", false).putBoolean("BUBBLE", false).commit();
		// Built after rain and bubble are switched off, so only the 5 smoke circles and no lines
		// are drawn.
		BallShakeActivity.Scene scene = new BallShakeActivity.Scene(app);
		Recorder before = new Recorder();
		scene.draw(before);
		assertEquals(0, before.lines);
		assertEquals(5, before.circles);

		pref.edit().putBoolean("RAIN", true).putBoolean("ISUPDATE", true).putBoolean("BG", true).commit();
		// A 7-pixel image shows that update reloaded the background rather than keeping the older
		// bitmap.
		writeImage(background, 7, Color.RED);
		// One update must reload both and clear both flags.
		scene.update();
		Recorder after = new Recorder();
		scene.draw(after);
		assertEquals(12, after.lines);
		assertEquals(7, after.backgroundWidth);
		assertFalse(pref.getBoolean("ISUPDATE", true));
		assertFalse(pref.getBoolean("BG", true));
	}

	@Test
	public void chosenBundledBackgroundIsSavedForTheWallpaper() {
		Activity gallery = openFrom(R.id.rippleBackgroundImgForSetting, GalleryActivity.class);
		// Picks the second image, so bg2 must be the one saved.
		gallery.findViewById(R.id.ivBg2).performClick();

		Bitmap saved = BitmapFactory.decodeFile(background.getPath());
		assertDisplaySized(saved);
		// Green alone tells the backgrounds apart, within JPEG's error.
		assertEquals(Color.green(Utility.getAppsBg(R.drawable.bg2, app).getPixel(0, 0)),
				Color.green(saved.getPixel(9, 9)), 3f);
		assertTrue(pref.getBoolean("BG", false));
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void savedTextsKeepTheirStyleAndEmptyFieldsKeepTheOldText() {
		Activity addImage = openFrom(R.id.rippleAddImageImgForSetting, AddImage.class);
		((EditText) addImage.findViewById(R.id.etLRcorner)).setText("Anna");
		((EditText) addImage.findViewById(R.id.etCenter)).setText("Ben");
		((EditText) addImage.findViewById(R.id.etRotate)).setText("");
		// The Rotate field was emptied, so it must keep Text3, and LRcorner must keep its stored
		// red colour under the new text.
		addImage.findViewById(R.id.btnSaveForAddImage).performClick();

		FontDetails lrCorner = complex.getObject("LRcorner", FontDetails.class);
		assertEquals("Anna", lrCorner.text);
		assertEquals(Color.RED, lrCorner.color);
		assertEquals("Ben", complex.getObject("Center", FontDetails.class).text);
		assertEquals("Text3", complex.getObject("Rotate", FontDetails.class).text);
		assertTrue(pref.getBoolean("ISUPDATE", false));
		assertTrue(addImage.isFinishing());
	}
}
