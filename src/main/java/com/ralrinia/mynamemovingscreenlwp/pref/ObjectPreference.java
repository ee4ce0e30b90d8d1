/*
 * Creates one ComplexPreferences at app start; screens and the wallpaper cast their Application to
 * this class to share it.
 */
package com.ralrinia.mynamemovingscreenlwp.pref;

import android.app.Application;

public class ObjectPreference extends Application {
	private ComplexPreferences complexPreferences;

	@Override
	public void onCreate() {
		super.onCreate();
		complexPreferences = new ComplexPreferences(this);
	}

	public ComplexPreferences getComplexPreference() {
		return complexPreferences;
	}
}
