/*
 * Edits the wallpaper's four texts: onCreate loads each FontDetails under FontDetails.KEYS[i] into
 * the field FIELD_IDS[i], and save writes all four back in one commit, then sets ISUPDATE so a
 * running Scene reloads them.
 */
package com.ralrinia.mynamemovingscreenlwp;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.ralrinia.mynamemovingscreenlwp.pref.ComplexPreferences;
import com.ralrinia.mynamemovingscreenlwp.pref.ObjectPreference;

/** The four texts of the wallpaper, one field for each of FontDetails.KEYS. */
public class AddImage extends Activity implements View.OnClickListener {
	/**
	 * Index i pairs with FontDetails.KEYS[i], so both arrays must keep the same order.
	 */
	private static final int[] FIELD_IDS = { R.id.etLRcorner, R.id.etFoursideTravel, R.id.etRotate,
			R.id.etCenter };
	private final FontDetails[] entries = new FontDetails[FIELD_IDS.length];
	private ComplexPreferences complexPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_image);

		complexPreferences = ((ObjectPreference) getApplication()).getComplexPreference();
		for (int i = 0; i < FIELD_IDS.length; i++) {
			// entries[i].text is read next, so each key must already hold a stored FontDetails
			// before this screen opens.
			entries[i] = complexPreferences.getObject(FontDetails.KEYS[i], FontDetails.class);
			((EditText) findViewById(FIELD_IDS[i])).setText(entries[i].text);
		}

		findViewById(R.id.btnSaveForAddImage).setOnClickListener(this);
	}

	/** Each entry keeps its colour, size and font; an empty field keeps its old text. */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < FIELD_IDS.length; i++) {
			String text = ((EditText) findViewById(FIELD_IDS[i])).getText().toString();
			// Spaces are not empty, so they replace the old text.
			if (!text.isEmpty())
				entries[i].text = text;
			complexPreferences.putObject(FontDetails.KEYS[i], entries[i]);
		}
		complexPreferences.commit();

		// Set after the commit, so Scene.update finds the new texts already stored when it sees
		// the flag.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ISUPDATE", true).commit();
		finish();
	}
}
