/*
 * Saves the tapped bundled image as the wallpaper background: IMAGE_IDS and BACKGROUNDS pair by
 * index, the match is decoded and passed to WallpaperSetting.SaveBG, then BG is set so a running
 * Scene reloads its background, and the screen closes.
 */
package com.ralrinia.mynamemovingscreenlwp;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/** The bundled backgrounds: a tap makes one the wallpaper's background. */
public class GalleryActivity extends Activity implements View.OnClickListener {
	private static final int[] IMAGE_IDS = { R.id.ivBg1, R.id.ivBg2, R.id.ivBg3 };
	private static final int[] BACKGROUNDS = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		for (int id : IMAGE_IDS)
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < IMAGE_IDS.length; i++)
			if (v.getId() == IMAGE_IDS[i])
				WallpaperSetting.SaveBG(this, Utility.getAppsBg(BACKGROUNDS[i], this));

		// Runs after any click, even one that matched no id.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("BG", true).commit();
		finish();
	}
}
