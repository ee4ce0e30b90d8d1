/*
 * Settings screen for a live wallpaper. On creation it seeds default text styles, writes a
 * screen-sized default background to external storage, stores the display size, wires click and
 * toggle listeners, and loads ads. Four clicks can be held behind a loaded interstitial: onClick
 * stores the clicked view id in id, and the ad's close callback dispatches on that id. Picking a
 * gallery image returns through onActivityResult to GetBackgroundImgAsyncTask, which decodes it to
 * screen size and hands it to savePhoto, which writes appbg1.jpg and sets the BG flag. The rain,
 * smoke and bubble toggles write straight to the default shared preferences.
 */
package com.ralrinia.mynamemovingscreenlwp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralrinia.mynamemovingscreenlwp.pref.ComplexPreferences;
import com.ralrinia.mynamemovingscreenlwp.pref.ObjectPreference;
import com.gc.materialdesign.views.LayoutRipple;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WallpaperSetting extends Activity implements View.OnClickListener {
	private ToggleButton tbRain, tbSmoke, tbBubble;
	/**
	 * Both set together in onActivityResult; the background task reads data on the pre-KitKat path
	 * and selectedImageUri on the newer one.
	 */
	Uri selectedImageUri;
	Intent data;
	/**
	 * Created in the task's onPreExecute and dismissed only by the UI runnables that savePhoto
	 * posts.
	 */
	private ProgressDialog pd;
	private SharedPreferences pref;
	/**
	 * Shared by the three toggle listeners, each of which replaces it with a fresh editor before
	 * writing; init and savePhoto use local editors instead.
	 */
	SharedPreferences.Editor editor;

	private boolean isFirstTimeLoad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// Stays true until onResume, so the setChecked calls at the end of addListener write the
		// toggle values without raising ISUPDATE; only later user toggles flag a change.
		isFirstTimeLoad = true;
		setDefaultText();
		// Runs on every creation, so when external storage is mounted TempC/appbg1.jpg is
		// rewritten from the bundled drawable each time the screen opens. That is the same path
		// savePhoto writes.
		SaveBG(this, Utility.getAppsBg(R.drawable.bg1, this));

		// Order matters: init assigns pref, and bindView assigns the toggle fields. addListener
		// reads both.
		init();
		bindView();
		addListener();
		loadAd();

	}

	/**
	 * Each of the four keys gets a FontDetails default only when nothing is stored under it, so
	 * values the user has already edited survive. Each commit persists immediately.
	 */
	private void setDefaultText() {
		ObjectPreference app = (ObjectPreference) getApplication();
		ComplexPreferences complexPreferences = app.getComplexPreference();

		FontDetails fd = complexPreferences.getObject("LRcorner",
				FontDetails.class);

		if (fd == null) {
			FontDetails fdNew = new FontDetails(Color.RED, "Text1", 40,
					"fonts/1.ttf");

			complexPreferences.putObject("LRcorner", fdNew);
			complexPreferences.commit();
		}

		fd = complexPreferences.getObject("FoursideTravel", FontDetails.class);

		if (fd == null) {
			FontDetails fdNew = new FontDetails(Color.GREEN, "Text2", 20,
					"fonts/10.ttf");

			complexPreferences.putObject("FoursideTravel", fdNew);
			complexPreferences.commit();
		}

		fd = complexPreferences.getObject("Rotate", FontDetails.class);

		if (fd == null) {
			FontDetails fdNew = new FontDetails(Color.GREEN, "Text3", 50,
					"fonts/16.ttf");

			complexPreferences.putObject("Rotate", fdNew);
			complexPreferences.commit();

		}

		fd = complexPreferences.getObject("Center", FontDetails.class);

		if (fd == null) {
			FontDetails fdNew = new FontDetails(Color.GREEN, "Text3", 40,
					"fonts/18.ttf");

			complexPreferences.putObject("Center", fdNew);
			complexPreferences.commit();

		}

	}

	/**
	 * Resizes the bitmap to the default display, passing height before width as the other
	 * getResizedBitmap calls do. It then writes the bitmap as a quality-100 JPEG to
	 * TempC/appbg1.jpg. Any exception is printed and swallowed, leaving whatever file was there
	 * before.
	 */
	static void SaveBG(Context context, Bitmap bitmap) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Bitmap photo =Utility.getResizedBitmap(bitmap, display.getHeight(), display.getWidth());
		File filepath = Environment.getExternalStorageDirectory();

		// Create a new folder in SD Card
		File dir = new File(filepath.getAbsolutePath() + "/" + "TempC" + "/");
		// mkdirs returns false when the folder already exists; the result is ignored either way.
		dir.mkdirs();

		// Create a name for the saved image
		File file = new File(dir, "appbg1.jpg");

		try {

			OutputStream output = new FileOutputStream(file);

			// Compress into jpeg format image at quality 100
			photo.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.flush();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private InterstitialAd interstitial;
	/**
	 * View id of the last click deferred behind the interstitial; onAdClosed reads it to decide
	 * what to run.
	 */
	private int id;

	/**
	 * The native ad loads unconditionally. Interstitial setup sits in a try, so a failure leaves
	 * interstitial null or unloaded, and onClick then runs the action directly.
	 */
	private void loadAd() {

		NativeExpressAdView nAd = findViewById(R.id.adViewN);
		AdRequest nadRequest = new AdRequest.Builder().build();
		nAd.loadAd(nadRequest);

		try {
			interstitial = new InterstitialAd(this);

			interstitial.setAdUnitId(getString(R.string.admob_inter));

			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);

			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// Ids without a case here do nothing when the ad closes.
					switch (id) {

					case R.id.ivPreviewForSetting:
						loadPreview();
						break;

					case R.id.rippleBackgroundImgForSetting:
						loadGallery();
						break;

					case R.id.rippleAddImageImgForSetting:
						loadAddImage();
						break;

					case R.id.btnSetAsWallpaperForSetting:
						setAsWallpaper();
						break;

					}

				}

			});

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	protected void onResume() {

		super.onResume();

		isFirstTimeLoad = false;
	}

	/**
	 * Stores the display size on every creation for the background decoding in
	 * GetBackgroundImgAsyncTask.
	 */
	public void init() {

		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		SharedPreferences.Editor editor = pref.edit();

		// Both values reflect the current rotation, so a landscape launch stores the swapped pair.
		// The 480 and 800 fallbacks used elsewhere apply only when these keys are absent.
		editor.putInt("WIDTH", display.getWidth());
		editor.putInt("HEIGHT", display.getHeight());

		editor.commit();

	}

	private void bindView() {

		Utility.setHeaderFont(this, R.id.tvHeaderForSetting);
		Utility.setFont(this, R.id.tvBackgroundForSetting);
		Utility.setFont(this, R.id.tvAddImgForSetting);
		Utility.setFont(this, R.id.tvGalleryForSetting);
		Utility.setFont(this, R.id.tvRainForSetting);
		Utility.setFont(this, R.id.tvRateUsForSetting);
		Utility.setFont(this, R.id.tvSmokeForSetting);
		Utility.setFont(this, R.id.tvShareForSetting);
		Utility.setFont(this, R.id.tvMoreForSetting);
		Utility.setFont(this, R.id.tvBubbleForSetting);
		Utility.setFont(this, R.id.btnSetAsWallpaperForSetting);

		tbRain = findViewById(R.id.tbRainForSetting);
		tbSmoke = findViewById(R.id.tbSmokeForSetting);
		tbBubble = findViewById(R.id.tbBubbleForSetting);

		// The set-as-wallpaper button gets its click listener here rather than in addListener.
		findViewById(R.id.btnSetAsWallpaperForSetting)
				.setOnClickListener(this);

	}

	private void addListener() {

		findViewById(R.id.llAddImageImgForSetting)
				.setOnClickListener(this);

		findViewById(R.id.llBackgroundImgForSetting)
				.setOnClickListener(this);

		findViewById(R.id.llGalleryImgForSetting)
				.setOnClickListener(this);

		
		findViewById(R.id.ivPreviewForSetting)
				.setOnClickListener(this);

		findViewById(R.id.ivGetMoreForSetting).setOnClickListener(this);

		setOriginRipple(findViewById(R.id.rippleRateUsForSetting));

		findViewById(R.id.rippleRateUsForSetting).setOnClickListener(this);

		setOriginRipple(findViewById(R.id.rippleShareForSetting));
		findViewById(R.id.rippleShareForSetting).setOnClickListener(this);

		setOriginRipple(findViewById(R.id.rippleMoreForSetting));
		findViewById(R.id.rippleMoreForSetting).setOnClickListener(this);

		setOriginRipple(findViewById(R.id.rippleAddImageImgForSetting));
		findViewById(R.id.rippleAddImageImgForSetting).setOnClickListener(this);

		setOriginRipple(findViewById(R.id.rippleBackgroundImgForSetting));
		findViewById(R.id.rippleBackgroundImgForSetting).setOnClickListener(
				this);

		setOriginRipple(findViewById(R.id.rippleGalleryImgForSetting));
		findViewById(R.id.rippleGalleryImgForSetting).setOnClickListener(this);

		setOriginRipple(findViewById(R.id.rippleRateUsForSetting));
		findViewById(R.id.rippleRateUsForSetting).setOnClickListener(this);

		setOriginRipple(findViewById(R.id.rippleShareForSetting));
		findViewById(R.id.rippleShareForSetting).setOnClickListener(this);

		// Every change commits RAIN. ISUPDATE is also set once isFirstTimeLoad is false, that is,
		// after the first onResume.
		tbRain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				Log.d("tag", "On Checkbox Click : " + isChecked);
				editor = pref.edit();
				editor.putBoolean("RAIN", isChecked);
				if (!isFirstTimeLoad)
					editor.putBoolean("ISUPDATE", true);
				editor.commit();

			}
		});

		tbSmoke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				editor = pref.edit();
				editor.putBoolean("SMOKE", isChecked);

				if (!isFirstTimeLoad)
					editor.putBoolean("ISUPDATE", true);

				editor.commit();

			}
		});

		tbBubble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				editor = pref.edit();
				editor.putBoolean("BUBBLE", isChecked);

				if (!isFirstTimeLoad)
					editor.putBoolean("ISUPDATE", true);
				editor.commit();

			}
		});

		// CompoundButton notifies its listener only when the checked state actually changes. With
		// no stored value and a toggle that starts unchecked in the layout, setChecked(true) fires
		// the listener and writes RAIN=true, but not ISUPDATE.
		tbRain.setChecked(pref.getBoolean("RAIN", true));
		tbSmoke.setChecked(pref.getBoolean("SMOKE", true));
		tbBubble.setChecked(pref.getBoolean("BUBBLE", true));

	}

	/**
	 * Posted so it runs after layout, when the first child's position and size are known. The
	 * origin is the child's centre: a child at x=20 with width 101 gives 20+50=70 by integer
	 * division. Every caller must pass a LayoutRipple with at least one child.
	 */
	private void setOriginRipple(final LayoutRipple layoutRipple) {

		layoutRipple.post(new Runnable() {

			@Override
			public void run() {
				View v = layoutRipple.getChildAt(0);

				layoutRipple.setxRippleOrigin((ViewHelper.getX(v) + v
						.getWidth() / 2));
				layoutRipple.setyRippleOrigin((ViewHelper.getY(v) + v
						.getHeight() / 2));
				layoutRipple.setRippleColor(getResources().getColor(R.color.unpress));

				layoutRipple.setRippleSpeed(30);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the gallery pick (request 10) is handled. The wallpaper chooser result (request 0)
		// and cancelled picks are ignored.
		if (resultCode == RESULT_OK && requestCode == 10) {
			if (data != null) {
				selectedImageUri = data.getData();
				this.data = data;

				new GetBackgroundImgAsyncTask().execute("");

			}

		}
	}

	/**
	 * Reads the DATA column through a managed query and returns the first row's value. Callers
	 * must pass a URI whose provider returns a cursor with that column and at least one row. Only
	 * the pre-KitKat decode path uses it.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaColumns.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaColumns.DATA);
		cursor.moveToFirst();
		Log.d("tag", "Path is : " + cursor.getString(column_index));
		return cursor.getString(column_index);
	}

	int requestCode = 0;

	/**
	 * Writes on a plain thread, then sets BG and dismisses the dialog on the UI thread only after
	 * a successful write. On an exception BG stays unset, and the user is told and the dialog
	 * dismissed.
	 */
	public void savePhoto(final Bitmap bitmap, final String fileName) {
		new Thread() {
			public void run() {
				File f = getOutputMediaFile(WallpaperSetting.this, "image",
						fileName);
				// A null bitmap from a failed decode, or a null file from getOutputMediaFile,
				// throws inside this try. It then takes the catch path, which reports failure and
				// dismisses the dialog.
				try (FileOutputStream out = new FileOutputStream(f)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.close();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(WallpaperSetting.this,
									"Image Saved", Toast.LENGTH_LONG).show();
							SharedPreferences.Editor editor = pref.edit();
							editor.putBoolean("BG", true);
							editor.commit();

							pd.dismiss();
						}
					});
				} catch (Exception e) {
					System.out.println("Exception : " + e.getMessage());
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(WallpaperSetting.this,
									"Image not saved", Toast.LENGTH_LONG).show();
							pd.dismiss();
						}
					});
				}
			};
		}.start();
	}

	/**
	 * Uses TempC on external storage when it is mounted, otherwise the app cache directory, and
	 * creates the folder if needed. It returns null for any type other than "image", compared
	 * ignoring case.
	 */
	public File getOutputMediaFile(Context context, String type,
			String fileName) {
		File imageFileFolder;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			imageFileFolder = new File(Environment.getExternalStorageDirectory(), "TempC");
		else
			imageFileFolder = context.getCacheDir();
		if (!imageFileFolder.exists())
			imageFileFolder.mkdirs();
		File imageFile = null;
		if (type.equalsIgnoreCase("image")) {

			imageFile = new File(imageFileFolder, fileName + ".jpg");
		}

		return imageFile;
	}

	public void setAsWallpaper() {
		Intent i = new Intent();

		
			// Above API 15 this opens the preview for the BallShakeActivity wallpaper directly
			// through the component extra. On 15 and below it opens the general live wallpaper
			// chooser.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

				i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				// The Java package of BallShakeActivity serves as the component's package name, so
				// the component resolves only while it equals the application package.
				String packageName = BallShakeActivity.class.getPackage().getName();
				String className = BallShakeActivity.class.getCanonicalName();

				i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(packageName, className));

			} else {
				i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			}

			startActivityForResult(i, 0);
		

	}

	@Override
	public void onClick(View v) {

		// The first four cases below either show a loaded interstitial and defer their action to
		// onAdClosed via id, or run the action at once. The other cases act immediately.
		requestCode = 1;
		Intent intent;

		switch (v.getId()) {

		case R.id.rippleAddImageImgForSetting:
			id = R.id.rippleAddImageImgForSetting;

			// When no ad is loaded the action runs now, so the user never waits on the ad network.
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadAddImage();

			}

			break;

		case R.id.rippleGalleryImgForSetting:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

			// Request code 10 must match the check in onActivityResult, or the picked image is
			// never processed.
			startActivityForResult(intent, 10);
			break;

		case R.id.rippleRateUsForSetting:
			loadRateUs();
			break;

		case R.id.rippleShareForSetting:
			loadShare();
			break;

		case R.id.ivGetMoreForSetting:
			loadGetMore();
			break;

		case R.id.rippleMoreForSetting:
			loadGetMore();
			break;

		case R.id.rippleBackgroundImgForSetting:
			id = R.id.rippleBackgroundImgForSetting;

			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadGallery();

			}
			break;

		case R.id.ivPreviewForSetting:

			id = R.id.ivPreviewForSetting;

			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadPreview();

			}

			break;

		case R.id.btnSetAsWallpaperForSetting:
			id = R.id.btnSetAsWallpaperForSetting;
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				setAsWallpaper();
			}

			break;

		}

	}

	private void loadShare() {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		// The store link is built from the running package name, so it follows whatever package
		// the app is installed under.
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				"Get free  " + getString(R.string.app_name)
						+ " at here : https://play.google.com/store/apps/details?id="
						+ getPackageName());
		shareIntent.setType("text/plain");
		startActivity(shareIntent);

	}

	private void loadRateUs() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		startActivity(intent);

	}

	private void loadGetMore() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:Example Publisher"));

		startActivity(intent);

	}

	/**
	 * Reached either directly from onClick or from onAdClosed after the interstitial, as are
	 * loadGallery, loadAddImage and setAsWallpaper.
	 */
	private void loadPreview() {
		Intent intent = new Intent(this, PreviewScreen.class);
		startActivity(intent);

	}

	private void loadGallery() {
		Intent i = new Intent(this, GalleryActivity.class);
		startActivity(i);
	}

	private void loadAddImage() {

		Intent setImgIntent = new Intent(this, AddImage.class);
		startActivity(setImgIntent);

	}

	/**
	 * Shows a dialog on the UI thread, then decodes the picked image on a worker thread, scaled to
	 * the stored screen size. It passes the result to savePhoto, which writes it on yet another
	 * thread.
	 */
	private class GetBackgroundImgAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Indeterminate and cancelable by the user. If cancelled, the later dismiss in
			// savePhoto has no visible effect.
			pd = ProgressDialog.show(WallpaperSetting.this, "", "Wait Please..", true, true);

		}

		@Override
		protected String doInBackground(String... params) {
			Bitmap photo = null;

			// Below KitKat the picked URI is turned into a file path through MediaStore. From
			// KitKat on, the image is read through a content-resolver file descriptor instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

				File photoFile = new File(getPath(data.getData(),
						WallpaperSetting.this));

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Bounds-only pass: fills in the outWidth and outHeight fields for
				// Utility.setSampleSize, which prepares options for the full decode against the
				// stored screen size.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoFile.getPath(), options);
				Utility.setSampleSize(options, pref.getInt("WIDTH", 480), pref.getInt("HEIGHT", 800));

				try (FileInputStream in = new FileInputStream(photoFile)) {
					Bitmap bitmap = BitmapFactory.decodeStream(
							in, null,
							options);

					if (bitmap == null)
						System.out.println("Bitmaqp is Null");

					// Target is HEIGHT then WIDTH, with the 800 and 480 fallbacks if init never
					// stored them.
					photo = Utility.getResizedBitmap(bitmap, pref.getInt("HEIGHT", 800), pref.getInt("WIDTH", 480));

				} catch (IOException e) {
					// Leaves photo null, and savePhoto then shows "Image not saved".
					System.out.println("File Not Found..");
				}

			} else {

				try {
					ParcelFileDescriptor parcelFileDescriptor = getContentResolver()
							.openFileDescriptor(selectedImageUri, "r");
					FileDescriptor fileDescriptor = parcelFileDescriptor
							.getFileDescriptor();

					BitmapFactory.Options options = new BitmapFactory.Options();
					// The sample size keeps at least the screen size. The result is round-tripped
					// through tmp.jpg so Utility.decodeFile can decode it again against the screen
					// size.
					options.inJustDecodeBounds = true;
					// A separate descriptor serves the bounds pass, so the full decode below reads
					// from its own descriptor.
					ParcelFileDescriptor boundsDescriptor = getContentResolver().openFileDescriptor(selectedImageUri, "r");
					BitmapFactory.decodeFileDescriptor(boundsDescriptor.getFileDescriptor(), null, options);
					boundsDescriptor.close();
					Utility.setSampleSize(options, pref.getInt("WIDTH", 480), pref.getInt("HEIGHT", 800));
					Bitmap image = BitmapFactory.decodeFileDescriptor(
							fileDescriptor, null, options);

					parcelFileDescriptor.close();

					// tmp.jpg sits in the root of external storage and is overwritten on every
					// pick.
					try (OutputStream stream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/tmp.jpg")) {
						image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					}

					Bitmap bitmap = Utility.decodeFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/tmp.jpg"),pref.getInt("WIDTH", 480),pref.getInt("HEIGHT", 800));

					photo = Utility.getResizedBitmap(bitmap, pref.getInt("HEIGHT", 800), pref.getInt("WIDTH", 480));

				} catch (FileNotFoundException e) {
					// Either failure leaves photo null, and savePhoto reports "Image not saved".
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			// Called on the task's worker thread. When storage is mounted, the name becomes
			// TempC/appbg1.jpg, the same file SaveBG writes.
			savePhoto(photo, "appbg1");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The dialog is not dismissed here, because savePhoto finishes later on its own thread
			// and dismisses it from there.
			super.onPostExecute(result);

		}

	}

}
