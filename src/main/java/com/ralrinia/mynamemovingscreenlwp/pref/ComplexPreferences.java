/*
 * Stores objects as Gson JSON strings in the default SharedPreferences: putObject stages on one
 * editor kept for the object's life, and nothing is stored or visible to getObject until commit.
 */
package com.ralrinia.mynamemovingscreenlwp.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/** Keeps objects as JSON strings in the default SharedPreferences. */
public class ComplexPreferences {
	private static final Gson GSON = new Gson();
	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	public ComplexPreferences(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();
	}

	public void putObject(String key, Object object) {
		editor.putString(key, GSON.toJson(object));
	}

	public void commit() {
		editor.commit();
	}

	/** Returns null when nothing is stored under key. */
	public <T> T getObject(String key, Class<T> type) {
		String json = preferences.getString(key, null);
		// Gson fills the fields of type from the JSON by name.
		return json == null ? null : GSON.fromJson(json, type);
	}
}
