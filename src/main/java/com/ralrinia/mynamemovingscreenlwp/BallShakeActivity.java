/*
 * Runs the live wallpaper: each SceneEngine reposts itself to the main thread 40 ms after each
 * frame while visible. A frame first calls Scene.update, which polls the ISUPDATE and BG flags
 * that the settings screens set, and then calls Scene.draw. All motion in draw follows from a
 * frame counter that draw advances.
 */
package com.ralrinia.mynamemovingscreenlwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.ralrinia.mynamemovingscreenlwp.pref.ComplexPreferences;
import com.ralrinia.mynamemovingscreenlwp.pref.ObjectPreference;

/** The live wallpaper: its engine draws a Scene. */
public class BallShakeActivity extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new SceneEngine();
	}

	class SceneEngine extends Engine implements Runnable {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Scene scene = new Scene(BallShakeActivity.this);
		private boolean visible;

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			// Clearing pending posts first keeps a repeated visible=true from starting a second
			// frame loop.
			handler.removeCallbacks(this);
			if (visible)
				handler.post(this);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			onVisibilityChanged(false);
		}

		@Override
		public void run() {
			scene.update();
			SurfaceHolder holder = getSurfaceHolder();
			// lockCanvas gives null when the surface is not ready; that frame is skipped but the
			// loop goes on.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				scene.draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
			if (visible)
				handler.postDelayed(this, 40);
		}
	}

	/** The background, the four moving texts and the effects that are on. */
	static class Scene {
		private final Context context;
		private final SharedPreferences pref;
		private final FontDetails[] texts = new FontDetails[FontDetails.KEYS.length];
		private final Typeface[] typefaces = new Typeface[texts.length];
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Rect screen = new Rect();
		private Bitmap background;
		private boolean rain, smoke, bubble;
		/**
		 * Advanced once per draw, so every speed below is in pixels per frame.
		 */
		private int frame;

		Scene(Context context) {
			this.context = context;
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			loadSettings();
			loadBackground();
		}

		private void loadSettings() {
			rain = pref.getBoolean("RAIN", true);
			smoke = pref.getBoolean("SMOKE", true);
			bubble = pref.getBoolean("BUBBLE", true);

			ComplexPreferences complexPreferences = ((ObjectPreference) context
					.getApplicationContext()).getComplexPreference();
			for (int i = 0; i < texts.length; i++) {
				texts[i] = complexPreferences.getObject(FontDetails.KEYS[i], FontDetails.class);
				if (texts[i] != null)
					typefaces[i] = Typeface.createFromAsset(context.getAssets(), texts[i].fontPath);
			}
		}

		private void loadBackground() {
			// decodeFile gives null for a missing or unreadable file, and draw then fills the
			// screen black.
			background = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
					+ "/TempC/appbg1.jpg");
		}

		/** Reloads what ISUPDATE (effects, texts) or BG (background) flags, then clears both. */
		void update() {
			boolean settings = pref.getBoolean("ISUPDATE", false);
			boolean bg = pref.getBoolean("BG", false);
			if (settings)
				loadSettings();
			if (bg)
				loadBackground();
			if (settings || bg)
				pref.edit().putBoolean("ISUPDATE", false).putBoolean("BG", false).commit();
		}

		void draw(Canvas canvas) {
			int w = canvas.getWidth(), h = canvas.getHeight();
			frame++;

			screen.set(0, 0, w, h);
			if (background != null)
				canvas.drawBitmap(background, null, screen, null);
			else
				canvas.drawColor(Color.BLACK);

			for (int i = 0; i < texts.length; i++)
				if (texts[i] != null)
					drawText(canvas, i, w, h);

			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(3);
			if (rain) {
				paint.setColor(0xAAB3E5FC);
				for (int i = 0; i < 12; i++) {
					// i*7%12 visits each column 0..11 once, because 7 and 12 share no factor; with
					// w=320, drop 1 sits at x = 7.5*320/12 = 200 and falls 12 px per frame, offset
					// by i*h/12 and wrapping at h.
					float x = (i * 7 % 12 + 0.5f) * w / 12, y = (frame * 12f + i * h / 12f) % h;
					canvas.drawLine(x, y, x - 4, y + 24, paint);
				}
			}
			if (smoke) {
				paint.setColor(0x55BDBDBD);
				for (int i = 0; i < 5; i++)
					canvas.drawCircle((i * 2 + 1) * w / 10f, h - (frame * 2f + i * h / 5f) % h, 40, paint);
			}
			if (bubble) {
				paint.setColor(0xCCFFFFFF);
				// STROKE stays set after this; drawText and the rain block both set FILL again
				// before their next use.
				paint.setStyle(Paint.Style.STROKE);
				for (int i = 0; i < 8; i++)
					canvas.drawCircle((i * 5 % 8 + 0.5f) * w / 8, h - (frame * 4f + i * h / 8f) % h, 12, paint);
			}
		}

		/** Moves text i as its key in FontDetails.KEYS says. */
		private void drawText(Canvas canvas, int i, int w, int h) {
			FontDetails fd = texts[i];
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fd.color);
			paint.setTextSize(fd.size);
			paint.setTypeface(typefaces[i]);
			float width = paint.measureText(fd.text);
			// How far the text's left edge can travel; when the text fills or exceeds the width,
			// the floor of 1 keeps the moduli below from dividing by zero.
			float rangeX = Math.max(w - width, 1), rangeY = Math.max(h - fd.size, 1);
			float x = (w - width) / 2, y = h / 2f;

			switch (FontDetails.KEYS[i]) {
			case "LRcorner": // to and fro along the bottom
				// Triangle wave: with rangeX=200, frame 0 gives 200, frame 50 gives 0 and frame
				// 100 gives 200 again, so the text starts at the right edge.
				x = Math.abs(frame * 4f % (2 * rangeX) - rangeX);
				y = h - fd.size / 4f;
				break;
			case "FoursideTravel": // clockwise round the four sides
				// Distance along a perimeter of 2*(rangeX+rangeY), 6 px per frame, split into top,
				// right, bottom and left legs; with rangeX=200 and rangeY=400, p=300 gives x=200
				// and y=size+100, and baselines stay between size and h.
				float p = frame * 6f % (2 * (rangeX + rangeY));
				x = p < rangeX ? p : p < rangeX + rangeY ? rangeX
						: p < 2 * rangeX + rangeY ? 2 * rangeX + rangeY - p : 0;
				y = fd.size + (p < rangeX ? 0 : p < rangeX + rangeY ? p - rangeX
						: p < 2 * rangeX + rangeY ? rangeY : 2 * (rangeX + rangeY) - p);
				break;
			case "Rotate": // circling the centre
				canvas.save();
				// Three degrees per frame turns the text once every 120 frames about the centre, a
				// quarter of the shorter side above it; restore keeps the rotation off later
				// draws, and return skips the shared drawText.
				canvas.rotate(frame * 3 % 360, w / 2f, h / 2f);
				canvas.drawText(fd.text, x, h / 2f - Math.min(w, h) / 4f, paint);
				canvas.restore();
				return;
			}
			canvas.drawText(fd.text, x, y, paint);
		}
	}
}
